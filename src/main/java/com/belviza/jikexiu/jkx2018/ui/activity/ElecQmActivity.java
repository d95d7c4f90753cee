/*
 * Captures a handwritten signature, uploads it and attaches the returned URL to a service entity
 * that is then submitted to the server. The "type" extra selects the engineer signature (0) or the
 * customer signature (any other value). That value drives the title, the confirmation text, which
 * entity fields get filled and what happens after submission. The confirm tap renders the canvas
 * to a bitmap and saves it to external storage. upload() then sends a downscaled copy, posts an
 * ElecQmEvent and calls one of the two submit methods. The progress indicator "hud" is shown when
 * the confirm tap starts and dismissed on each path that ends the flow. The EventBus registration
 * made in initView is released in onDestroy.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.ElecFinish;
import com.belviza.jikexiu.jkx2018.tools.Event.ElecQmEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.ElecSubEntity;
import com.belviza.jikexiu.jkx2018.ui.model.QmCodeUrl;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.ImagePopupDialog;
import com.belviza.jikexiu.jkx2018.utils.FileUtil;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.ImageUtils;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.JsonUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vilyever.drawingview.DrawingView;
import com.vilyever.drawingview.brush.drawing.PenBrush;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter registers this screen under "/app/elecqm", so it can be opened by that path rather than
 * by an explicit Intent.
 */
@Route(path = "/app/elecqm")
public class ElecQmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "sub_data" parcelable extra and left null if that extra is absent. The
     * signature fields are written into it only after a successful upload.
     */
    private ElecSubEntity subEntity;
    private TextView mTvCommit;
    private TextView mTvClear;
    private ImageView backBtn;
    private TextView mStatus;
    private TextView qmTitle;
    private DrawingView drawingView;
    private PenBrush penBrush;
/**
 * Holds the URL returned by the upload. Together with time it forms the ElecQmEvent payload and
 * the signature fields of subEntity.
 */
public String signatureUrl;
    /**
     * 0 means engineer signature; any other value takes the customer branches throughout the
     * class.
     */
    private int type = 0;
    /**
     * Placeholder over the canvas. It is hidden by either drawing delegate below and shown again
     * 500 ms after Clear.
     */
    private ImageView mDrawImg;
    /**
     * Milliseconds since the epoch, taken when the upload succeeds, not when the stroke was drawn.
     */
    public long time;
    /**
     * Order id from the "orderId" extra. It is forwarded to the next screen and passed to the QR
     * code and repair-order requests.
     */
    private String mOrderId;

    @Override
    public void initView() {
        super.initView();
        initStatus();
        // Registration must happen before any ElecFinish is posted, or that event will not close
        // this screen. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // With no "type" extra the default 0 applies, so the screen acts as the engineer signature
        // step.
        type = getIntent().getIntExtra("type", 0);
        qmTitle = (TextView) findViewById(R.id.qmTitle);
        if (type == 0) {
            qmTitle.setText("工程师签字");
        } else {
            qmTitle.setText("客户签名");
        }
        mDrawImg = (ImageView) findViewById(R.id.mDrawImg);
        subEntity = getIntent().getParcelableExtra("sub_data");
        mOrderId = getIntent().getStringExtra("orderId");
        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        // The status-bar spacer is shown and sized only on API 23 and above. On older devices it
        // keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        mTvClear = (TextView) findViewById(R.id.qzClear);
        mTvCommit = (TextView) findViewById(R.id.qzSure);
        mTvClear.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        drawingView = (DrawingView) findViewById(R.id.drawingView);
        // Fires whenever the canvas's undo/redo availability changes, for example after a stroke.
        // Hiding the placeholder here keeps it from covering fresh ink.
        drawingView.setUndoRedoStateDelegate(new DrawingView.UndoRedoStateDelegate() {
            @Override
            public void onUndoRedoStateChange(DrawingView view, boolean undoable, boolean redoable) {
                LogUtils.e("onUndoRedoStateChange");
                mDrawImg.setVisibility(View.GONE);
            }
        });

        // Also hides the placeholder when the canvas asks to intercept touch, so it disappears as
        // soon as drawing begins.
        drawingView.setInterceptTouchDelegate(new DrawingView.InterceptTouchDelegate() {
            @Override
            public void requireInterceptTouchEvent(DrawingView view, boolean result) {
                LogUtils.e("requireInterceptTouchEvent");
                mDrawImg.setVisibility(View.GONE);
            }
        });

        // Supplies no background drawable for any load identifier.
        drawingView.setBackgroundDatasource(new DrawingView.BackgroundDatasource() {
            @Override
            public Drawable gainBackground(DrawingView view, String loadIdentify) {
                return null;
            }
        });
        // The default pen brush is used, so stroke width and colour come from the library
        // defaults.
        penBrush = PenBrush.defaultBrush();
        drawingView.setBrush(penBrush);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_elec_qm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.qzSure:
                String message;
                if (type == 1) {
                    message = "已认真阅读并同意服务单内容？";
                } else {
                    message = "已完整并真实填写服务单? \n确认后请将服务单出示给客户确认签字。";
                }
                // The signature is captured only when the positive button is pressed. Cancel
                // closes the dialog and leaves the canvas untouched.
                new IosPopupDialog(mContext).setTitle("提示").setMessage(message)
                        .setNegativeButton("取消", v1 -> {
                        })
                        .setPositiveButton("确定", v1 -> {
                            // From here on each failure branch must dismiss the hud, because
                            // nothing else hides it.
                            hud.show();
                            // Bitmap.createBitmap rejects a zero width or height, so this needs
                            // the canvas to be laid out already.
                            Bitmap b = makingView2Bitmap(drawingView);
                            // Passes -90 to the rotation helper, turning the capture a quarter
                            // turn before it is saved.
                            b = ImageUtil.getRotateBitmap(b, -90);
                            // saveImage returns an empty string when saving fails.
                            String path = saveImage(b);
                            LogUtils.e("path", path);
                            // A blank path means nothing was written, so the upload is skipped and
                            // the spinner is closed right here.
                            if (StringUtils.isNotBlank(path)) {
                                upload(path);
                            } else {
                                hud.dismiss();
                            }
                        }).show();
                break;
            case R.id.qzClear:
                // The canvas is cleared now, but the placeholder reappears only when the posted
                // Runnable runs 500 ms later on the main thread.
                drawingView.clear();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDrawImg.setVisibility(View.VISIBLE);
                    }
                }, 500);

                break;
        }
    }

    private String saveImage(Bitmap b) {
        // Fixed folder under the external storage root. buildFile is asked to create it before
        // writing.
        String localPath = Environment.getExternalStorageDirectory() + "/JiKeXiuEngineer/QRC";
        String path = "";
        try {
            FileUtil.buildFile(localPath, true);
            // Each capture gets a new timestamp-based file name, so earlier signatures in the
            // folder are kept.
            path = localPath + "/" + StringUtils.getTimeStampFileName(0);
            ImageUtils.saveImage(b, path);
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }


    /**
     * 将一个View类型转换为Bitmap
     */
    private Bitmap makingView2Bitmap(View view) {
        // A null view yields null instead of throwing.
        if (view == null) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 canvas needs about 8.3 MB. The whole
        // view, including its background, is drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void upload(String path) {
        try {
            // A blank path returns at once without building any request.
            if (StringUtils.isBlank(path)) {
                return;
            }
            File file = new File(path);
            RequestParams params = new RequestParams();

               // Decodes a downsampled copy of the saved file, requested at 1080×1080. It is then
               // rotated by the degree value read back from that same file.
               Bitmap bitmap = ImageUtil.rotateBitmap(ImageUtil.readPictureDegree(path)
                      , ImageUtil.decodeSampledBitmapFromResource(path, 1080, 1080));
            // A failed decode stops the upload before any request is built.
            if (bitmap == null)
                return;
            // The upload copy goes to the cache folder under the same name with an "SL_" prefix.
            // For example, a saved file named A.jpg becomes SL_A.jpg.
            File f = new File(PathUtil.getCache(), "SL_" + file.getName());
            ImageUtil.saveBitmapToFile(bitmap, f.getPath());
            // Only the file on disk is sent, so the decoded bitmap can be freed as soon as it is
            // written.
            bitmap.recycle();
            // RequestParams.put with a File throws FileNotFoundException when the file is missing.
            // The outer catch turns that into a failure toast.
            params.put("file", f);
            Log.d("WHWH" + "upload:", params.toString());
            // Arguments mean no NoHttpResponseException workaround, HTTP on port 80 and HTTPS on
            // port 443.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

            // Each default header is copied onto the client, so the upload carries the same
            // headers as the app's other requests.
            Hashtable<String, String> header = JKX_HeaderUtil.getDefaultHeaders();
            for (String key : header.keySet()) {
                client.addHeader(key, header.get(key));
            }
            // 2 × 60 × 1000 = 120000 ms, a two-minute timeout for the multipart upload.
            client.setTimeout(2 * 60 * 1000);
            client.post(AppManager.getInstance().getHost() + "v2/uploadFile", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // The body is parsed into UpLoadImages. A null result falls through to the
                    // final else, which only dismisses the spinner.
                    UpLoadImages images = JsonUtil.stringToObject(new String(response), UpLoadImages.class);
                    LogUtils.d("WHWH" + "upload", String.valueOf(images));
                    // code -1: the login is no longer valid
                    if (images != null && images.getCode() == -1) {
                        try {
                            AppManager.getInstance().mainLoginOut();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any code other than 0 or -1 shows a failure toast. The spinner is then
                        // dismissed by the else branch below.
                        if (images != null && images.getCode() != 0) {
                            ToastUtil.show("上传失败");
                        }

                        if (images != null && images.getCode() == 0) {
                            try {
                                String url = images.getUrl();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formatter.format(System.currentTimeMillis());
                                signatureUrl = url;
                                time = System.currentTimeMillis();
                                // The event goes out before the entity is submitted. Subscribers
                                // therefore receive the URL and time even if the later submission
                                // fails.
                                EventBus.getDefault().post(new ElecQmEvent(type, signatureUrl, time));

                                // Type 0 submits the entity with the engineer's signature and
                                // moves on to the next step. Any other type marks the entity as
                                // stage "3" with the customer's signature before submitting. With
                                // no "sub_data" extra, subEntity is null. The first assignment
                                // then throws and the catch below handles it.
                                if (type == 0) {
                                    subEntity.engineerSignatureUrl = signatureUrl;
                                    subEntity.engineerSignatureTime = time;
                                    templateSubmitNext(new Gson().toJson(subEntity));
                                } else {
                                    subEntity.stage = "3";
                                    subEntity.userSignatureUrl = signatureUrl;
                                    subEntity.userSignatureTime = time;
                                    LogUtils.e(new Gson().toJson(subEntity));
                                    templateSubmit(new Gson().toJson(subEntity));
                                }
                            } catch (Exception e) {
                                // Any exception while filling or serialising the entity ends the
                                // flow here with the spinner dismissed.
                                e.printStackTrace();
                                hud.dismiss();
                            }
                        } else {
                            // Reached for a null parse result or any nonzero code, so the spinner
                            // never stays up after a finished response.
                            hud.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] errorResponse, Throwable e) {
                    // Transport errors and non-2xx responses both land here with the same toast.
                    ToastUtil.show("上传失败");
                    hud.dismiss();
                }
            });
        } catch (FileNotFoundException e) {
            ToastUtil.show("上传失败");
            hud.dismiss();
        }
    }

    /**
     * Delivered on the main thread. Any ElecFinish posted elsewhere closes this screen while it is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void elecFinish2(ElecFinish event) {
        finish();
    }

    /**
     * Engineer path. It submits the JSON-serialised entity and, on code 200, opens "/app/elecnext"
     * with the order id and closes this screen. Note that success here is 200, whereas the upload
     * response uses 0.
     */
    private void templateSubmitNext(String template) {
        // The spinner is already visible from the confirm tap; showing it again keeps it up during
        // the second request.
        hud.show();
        JKX_API.getInstance().templateSubmit(template, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<Object> objectHttpResult) {
                try {
                    if (objectHttpResult != null && objectHttpResult.getCode() == 200) {
                        ARouter.getInstance().build("/app/elecnext")
                                .withString("orderId", mOrderId)
                                .navigation();
                        finish();
                    } else {
                        ToastUtil.show("提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after every onNext, whether the submission succeeded, failed or threw.
                hud.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Customer path. It submits the entity, already set to stage "3", and on code 200 shows a
     * success toast before finishing the flow.
     */
    private void templateSubmit(String template) {
        hud.show();
        JKX_API.getInstance().templateSubmit(template, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<Object> objectHttpResult) {
                try {
                    if (objectHttpResult != null && objectHttpResult.getCode() == 200) {
                        ToastUtil.show("提交成功");
                        // upload() calls this method only from its non-zero type branch, so the
                        // type 0 case here is not reached from that caller.
                        if (type == 0) {
                            finish();
                        } else {
                            // The dialog cannot be cancelled, so the flow closes only when the
                            // user taps confirm. That tap closes the three Elec* screens behind
                            // this one and then this one.
                            new IosPopupDialog(mContext).setTitle("提示").setDialogCancelable(false)
                                    .setMessage("服务单生成成功")
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActivityUtils.finishActivity(ElecStartEndActivity.class);
                                            ActivityUtils.finishActivity(ElecServiceActivity.class);
                                            ActivityUtils.finishActivity(ElecStartActivity.class);
                                            finish();
                                        }
                                    }).show();
                        }
                    } else {
                        ToastUtil.show("提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hud.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * When non-null, the handler below shows this bitmap in an image dialog.
     */
    private Bitmap mQrBitmap;

    /**
     * Requests a QR code URL for mOrderId and shows it through openD on code 200. Otherwise it
     * shows the server message, or a fallback text when that message is blank.
     */
    private void workcardQrcode() {
        hud.show();
        JKX_API.getInstance().workcardQrcode(mOrderId, new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<QmCodeUrl> result) {
                try {
                    LogUtils.e(result);
                    if (result != null && result.getCode() == 200) {
                        openD(result.getData().url);
                    } else {
                        // If result itself is null this dereference throws. The catch below then
                        // only logs, and the spinner is still dismissed.
                        String msg = result.getMsg();
                        if (StringUtils.isBlank(msg)) {
                            msg = "二维码获取失败";
                        }
                        new IosPopupDialog(mContext).setTitle("提示").setDialogCancelable(false)
                                .setMessage(msg)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming the error dialog closes the three Elec*
                                        // screens and then this one.
                                        ActivityUtils.finishActivity(ElecStartEndActivity.class);
                                        ActivityUtils.finishActivity(ElecServiceActivity.class);
                                        ActivityUtils.finishActivity(ElecStartActivity.class);
                                        finish();
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hud.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                // A network error closes a wider set than a server error does, adding
                // JsWebActivity and SActivity to the screens closed.
                new IosPopupDialog(mContext).setTitle("提示").setDialogCancelable(false).setMessage("二维码获取失败")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.finishActivity(JsWebActivity.class);
                                ActivityUtils.finishActivity(SActivity.class);
                                ActivityUtils.finishActivity(ElecStartEndActivity.class);
                                ActivityUtils.finishActivity(ElecServiceActivity.class);
                                ActivityUtils.finishActivity(ElecStartActivity.class);
                                finish();
                            }
                        }).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void openD(String url) {
        // Non-cancelable image dialog loaded from the URL. The image click does nothing, and
        // confirm closes the same five screens as the network-error path.
        new ImagePopupDialog(this).setDialogCancelable(false).setBigView(url, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(JsWebActivity.class);
                ActivityUtils.finishActivity(SActivity.class);
                ActivityUtils.finishActivity(ElecStartEndActivity.class);
                ActivityUtils.finishActivity(ElecServiceActivity.class);
                ActivityUtils.finishActivity(ElecStartActivity.class);
                finish();
            }
        }).show();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity. Any
     * message shows mQrBitmap, and the message contents are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mQrBitmap != null) {
                new ImagePopupDialog(ElecQmActivity.this)
                        .setBigView(mQrBitmap, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }

        }
    };

    /**
     * Sends op "1" for the order. On code 0 the data map's "type" value decides the action. A type
     * containing "url" opens JsWebActivity, and one containing "dialog" asks for confirmation. The
     * two checks are independent, so a type containing both words triggers both.
     */
    private void orderRepairSuccessful() {
        Map<String, String> map = new HashMap<>();
        map.put("op", "1");
        JKX_API.getInstance().getOrderRepair(mOrderId, map, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object objectHttpResult) {
                HttpResult result = (HttpResult) objectHttpResult;
                if (result.getCode() == 0) {
                    if (((Map<String, String>) result.getData()).get("type").contains("url")) {
                        // Only "/si/app/" is removed before the host is prepended. For example,
                        // "/si/app/order/7" becomes host + "order/7".
                        String substring = ((Map<String, String>) result.getData()).get("url").replace("/si/app/", "");
                        Intent intent = new Intent(ElecQmActivity.this, JsWebActivity.class);
                        intent.putExtra("url", AppManager.getInstance().getHost() + substring);
                        intent.putExtra("title", "");
                        startActivity(intent);
                        finish();
                    }
                    // The mContext check prevents building a MaterialDialog once the context is
                    // gone.
                    if (((Map<String, String>) result.getData()).get("type").contains("dialog") && mContext != null) {
                        new MaterialDialog.Builder(mContext)
                                .title("提示")
                                .content(((Map<String, String>) result.getData()).get("info"))
                                .positiveText("确认")
                                .positiveColor(Color.parseColor("#FF5D22"))
                                .negativeText("取消")
                                .negativeColor(Color.parseColor("#666666"))
                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Positive sends the finish request (op "11") and closes
                                        // the screen without waiting for its response. Negative
                                        // only closes the dialog.
                                        if (which == DialogAction.POSITIVE) {
                                            finishRepair();
                                            dialog.dismiss();
                                            finish();
                                        } else if (which == DialogAction.NEGATIVE) {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .show();
                    }
                } else if (result.getCode() == 1) {
                    // Code 1 shows the server message. Any other nonzero code is ignored silently.
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends op "11" for the order. On code 0 it posts the plain strings "updateOrder" and
     * "reload_Order_data" for String subscribers to refresh order data.
     */
    private void finishRepair() {
        Map<String, String> map = new HashMap<>();
        map.put("op", "11");
        JKX_API.getInstance().getOrderRepair(mOrderId, map, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object objectHttpResult) {
                HttpResult result = (HttpResult) objectHttpResult;
                if (result.getCode() == 0) {
                    EventBus.getDefault().post("updateOrder");
                    EventBus.getDefault().post("reload_Order_data");
                } else {
                    // Any nonzero code shows the server message as a toast.
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView. Without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Locks the screen to sensor-driven portrait only on API 27 (O_MR1) and above. Below that the
     * orientation is left as declared.
     */
    private void initPortrait() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}
