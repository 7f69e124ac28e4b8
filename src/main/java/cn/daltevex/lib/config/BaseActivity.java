/*
 * FragmentActivity base that removes the window title and places each screen's layout, passed to
 * setContentLayout, under an ActivityHolder title bar inside a RelativeLayout. onCreate registers
 * the activity with ActivityTracker and prepares a reusable ProgressDialog. onDestroy dismisses
 * and drops that dialog and unregisters the activity. The loading helpers share loadingText, so a
 * message given to showLoading is also shown by later showProgress calls.
 */
package cn.daltevex.lib.config;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.daltevex.lib.ui.ActivityTracker;
import cn.daltevex.lib.util.StringUtils;
import cn.daltevex.lib.widgets.ActivityHolder;

public class BaseActivity extends FragmentActivity {

    public ActivityHolder titleBar;

    private LayoutInflater inflater;

    public void initTitleBar() {
        this.titleBar = new ActivityHolder(this);
    }

    /**
     * showLoading overwrites this text with any non-empty message, and the new text persists for
     * later dialogs.
     */
    private String loadingText = "请稍候...";

    protected ProgressDialog progressDialog;

    protected void setContentLayout(int id) {
        if (inflater == null) {
            inflater = getLayoutInflater();
        }

        setContentLayout(inflater.inflate(id, null));
    }

    /**
     * Each call creates a fresh title bar through initTitleBar, replacing the titleBar field, and
     * rebuilds the whole view tree.
     */
    protected void setContentLayout(View layout) {
        initTitleBar();
        LayoutParams headparams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams bodyparams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        RelativeLayout mcontent = new RelativeLayout(this);
        mcontent.addView(layout, bodyparams);
        mcontent.setPadding(0, 0, 0, 0);

        RelativeLayout rl_container = new RelativeLayout(this);
        // When the intent extra transparent_title is 1, the content is added first and the title
        // bar after it, pinned to the top, so the bar draws over the content. Any other value,
        // including the missing-extra default of 0, stacks the bar above the content.
        if (getIntent().getIntExtra("transparent_title", 0) == 1) {
            rl_container.addView(mcontent, headparams);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, the value that switches on a rule without an anchor, such
            // as ALIGN_PARENT_TOP.
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            rl_container.addView(titleBar, params2);
        } else {
            rl_container.addView(titleBar, headparams);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Places the content below the sibling whose view id is 1.
            params2.addRule(RelativeLayout.BELOW, 1);
            rl_container.addView(mcontent, params2);
        }

        setContentView(rl_container, bodyparams);
    }


    /**
     * 显示Toast消息
     */
    public void showToast(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(loadingText);
    }


    public void showToast(int resid) {

        Toast.makeText(this, getString(resid), Toast.LENGTH_SHORT).show();
    }


    /**
     * If the dialog is already showing, the new message is stored but not displayed until the next
     * show. The null branch covers calls made before onCreate or after onDestroy.
     */
    public void showLoading(String msg) {

        if (!StringUtils.isEmpty(msg)) {
            loadingText = msg;
        }

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, loadingText);
        } else if (!progressDialog.isShowing()) {
            progressDialog.setMessage(loadingText);
            progressDialog.show();
        }

    }

    public void showProgress() {

        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, loadingText);
        } else if (!progressDialog.isShowing()) {
            progressDialog.setMessage(loadingText);
            progressDialog.show();
        }

    }

    public void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, which is why it stays ahead of
        // setContentLayout's call to setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityTracker.getInstance().register(this);
        inflater = getLayoutInflater();
        initProgressDialog();
    }


    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity's window. Nulling it
        // lets showLoading create a new one if it is called later.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }

        ActivityTracker.getInstance().unregister(this);

        super.onDestroy();
    }

}
