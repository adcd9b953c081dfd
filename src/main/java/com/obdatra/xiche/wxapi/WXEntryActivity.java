/*
 * Receives callbacks from the WeChat SDK for both payment and login. onCreate and onNewIntent hand
 * the incoming intent to the IWXAPI, which calls back onResp. Payment results only show a toast
 * and close the activity; a successful authorization sends the returned code to the server's
 * wxLogin endpoint, and that reply decides whether the user goes to the main screen with a stored
 * token or to BindWxActivity. The request's Disposable is kept in a field so onDestroy can cancel
 * it.
 */
package com.obdatra.xiche.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvonex.app.basebean.BaseResponse;
import com.torvonex.library.tool.ui.ToastUtil;
import com.jess.arms.utils.MmkvUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdatra.xiche.AppKt;
import com.obdatra.xiche.bean.BindWx;
import com.obdatra.xiche.ui.login.BindWxActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: WXEntryActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * The pending login request, disposed when the activity is destroyed.
     */
    private Disposable disposable;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER");
        // handleIntent reads the SDK extras from the intent and calls onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest WeChat callback, since this instance
        // is reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * @Desc 接口返回
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // A response of any other type leaves the activity open.
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){   //微信支付返回
            // Every payment result, whether success, cancel or any other error code, finishes the
            // activity after its toast.
            switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_OK:     //支付完成
                    Toast.makeText(getApplicationContext(), "支付完成", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:   //取消支付
                    Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:   //支付失败
                    Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

            }
        } else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){   //微信登录返回
            switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ToastUtil.getInstance()._short(WXEntryActivity.this,"用户拒绝授权");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtil.getInstance()._short(WXEntryActivity.this,"用户取消授权");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The cast holds because SENDAUTH responses are SendAuth.Resp.
                    String code = ((SendAuth.Resp) baseResp).code;
                    // The activity is not finished here; it stays open until wxLogin's observer
                    // handles the reply.
                    wxLogin(code);
                    break;
                // Any other error code closes the activity without a message.
                default:
                    finish();
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Disposing cancels a login still in flight, so its observer does not navigate or finish
        // after the activity is destroyed.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }

    /**
     * @param:  code微信返回的参数
     * @Desc 微信授权登录请求
     */
    private void wxLogin(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code",code);
        AppKt.getApi().wxLogin(map)
                .compose(AppKt.getDefaultTransformer())
                .subscribe(new Observer<BaseResponse<BindWx>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can dispose it; onSubscribe runs before any result
                        // arrives.
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse<BindWx> bindWxBaseResponse) {
                        // On code 200 the user token from the result is saved under "token" in
                        // MMKV and the main route is opened.
                        if(200==bindWxBaseResponse.getCode() ){
                            MmkvUtils.encode("token",bindWxBaseResponse.getResult().getUserToken());
                            ARouter.getInstance().build("/xc/MainActivity").navigation();
                            WXEntryActivity.this.finish();
                        }else {
                            // Any other code opens BindWxActivity, passing the response's msg
                            // field under the "unionid" extra.
                            startActivity(new Intent(getApplicationContext(), BindWxActivity.class).putExtra("unionid",bindWxBaseResponse.getMsg()));
                            WXEntryActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or server error a toast is shown and the activity is
                        // finished.
                        ToastUtil.getInstance()._short(getApplicationContext(),e.getMessage());
                        WXEntryActivity.this.finish();
                    }
                    // Nothing to do here: onNext already finishes the activity for every reply.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
