/*
 * Handles server replies for pages that end a payment, and subclasses inherit this handling.
 * Option 401 carries a trade status query, while 405, 413 and 414 report a completed payment that
 * closes the activity with a result. Option 416 stores a pay id.
 */
package com.dorrafen.micropay.payplugin.main;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.a.a.a.b.model.EditableRecord;
import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.network.DialogHelper;

@SuppressLint({"ViewConstructor"})
public abstract class PayResultPage extends BasePage
{
  // Only option 416 sets this field, and an empty pay id is stored as "S".
  private String payId;

  public PayResultPage(BaseActivity activity)
  {
    super(activity);
  }

  // Hides the progress dialog; a failed query also shows its message.
  private void handleQueryResult(boolean success, String message)
  {
    DialogHelper.dismissDialog();

    if ((!success) && (message != null))
      showToast(message);
  }

  @Override
  protected void onResponse(Message2 message)
  {
    super.onResponse(message);
    switch (message.getOption())
    {
    case 401:
      if (message.getErrorCode() != 0)
      {
        handleQueryResult(false, message.getHeaderText());
        break;
      }
      EditableRecord record = message.toPacket();
      String statusFlag = record.getString("tradeStatusFlag");
      // Only these three flags count as a settled trade. Any other flag fails the query and shows
      // the server's tradeStatus text.
      if ((statusFlag.equals("trade_finished")) || (statusFlag.equals("trade_close")) || (statusFlag.equals("trade_success")))
      {
        handleQueryResult(true, null);
      }
      else {
        handleQueryResult(false, "交易状态为:" + record.getString("tradeStatus"));
      }
      break;
    case 405:
    case 413:
    case 414:
      if (message.getErrorCode() != 0)
      {
        showError(message.getHeaderText());
      }
      else
      {
        // On success the page shows a short toast (duration 0), closes the dialog, marks the
        // session refreshed and records status 2. It then returns -1 (Activity.RESULT_OK) and
        // finishes. The order matters because the session and result are set before the activity
        // goes away.
        Toast.makeText(this.activity, "支付成功", 0).show();

        DialogHelper.dismissDialog();
        this.payerSession.markRefreshed(true);

        setResultStatus(2);

        this.activity.setResult(-1);
        this.activity.finish();
      }
      break;
    case 416:
      this.payId = message.toPacket().getString("payId");
      if (this.payId.length() == 0)
        this.payId = "S";
      break;
    default:
      break;
    }
  }
}
