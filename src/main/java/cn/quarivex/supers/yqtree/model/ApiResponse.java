/*
 * Serializable holder for the result of an API call: status and error code, a success flag,
 * message, reason and detail text, a label and a tag, a score, a page count, and arrays of image
 * and thumbnail strings. It has only plain getters and setters, and no method checks that status,
 * success and errorCode agree.
 */
package cn.quarivex.supers.yqtree.model;

import java.io.Serializable;

/**
 * API调用的结果响应
 */
public class ApiResponse implements Serializable
{
    private int status;
    /**
     * Stored and returned as the same array object, so a caller that changes the array also
     * changes this response; the same holds for images.
     */
    private String[] thumbnails;
    private String message;
    private String reason;
    private String[] images;
    /**
     * Set separately from status by setSuccess and defaults to false.
     */
    private boolean success;
    private String label;
    private String tag;
    private String detail;

    /**
     * pageCount, status and errorCode are ints that default to 0 when never set.
     */
    private int pageCount;
    /**
     * Defaults to 0.0 when never set.
     */
    private double score;
    private int errorCode;

    public void setScore(double score)
    {
        this.score = score;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setImages(String[] images)
    {
        this.images = images;
    }

    public String[] getImages()
    {
        return images;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public void setThumbnails(String[] thumbnails)
    {
        this.thumbnails = thumbnails;
    }

    public String[] getThumbnails()
    {
        return thumbnails;
    }

    public int getStatus()
    {
        return status;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public String getMessage()
    {
        return message;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getReason()
    {
        return reason;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public String getDetail()
    {
        return detail;
    }

    public double getScore()
    {
        return score;
    }

    public String getLabel()
    {
        return label;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getTag()
    {
        return tag;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
