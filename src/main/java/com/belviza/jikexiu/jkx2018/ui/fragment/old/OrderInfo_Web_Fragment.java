/*
 * Shows one repair order's detail page in a WebView and drives the order's actions from native
 * menus around it. initView loads the page with default headers and resets the four legacy bottom
 * buttons, which are then filled by a menu-tree request followed by an enabled-id request. It also
 * replays a stored call record, fetches the newer main/more menu through orderMenu and asks for a
 * promotion QR code. Links the page opens are matched in the WebViewClient and turned into calls,
 * map launches, ARouter routes or in-app screens, while menu ids from either menu system go to
 * screens or to chains of JKX_API requests. EventBus strings, onResume and the refresh buttons all
 * lead to orderStatusHasChange or orderMenu, so page and menus are fetched again after a change.
 * Fields such as hud, isRreload, iosImage and mFilePathCallback are shared across async callbacks,
 * so the QR sign-in polling and the dialog chains depend on when these fields are set and cleared.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.constant.CommonData;
import com.belviza.jikexiu.jkx2018.tools.BottomDialog.BottomDialog;
import com.belviza.jikexiu.jkx2018.tools.BottomDialog.Item;
import com.belviza.jikexiu.jkx2018.tools.BottomDialog.OnItemClickListener;
import com.belviza.jikexiu.jkx2018.tools.CallPopUp;
import com.belviza.jikexiu.jkx2018.tools.Event.ArouterEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.CouponDEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.FinishEvent;
import com.belviza.jikexiu.jkx2018.tools.Event.MenuEvent;
import com.belviza.jikexiu.jkx2018.tools.Location.NewLocationService;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.gen.GreenDaoUtils;
import com.belviza.jikexiu.jkx2018.tools.gen.MobleEntity;
import com.belviza.jikexiu.jkx2018.tools2.BottomNewDialog;
import com.belviza.jikexiu.jkx2018.ui.activity.ChangeVisitTimeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.CheckStockActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.CouponActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.InvoiceToApplyActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderInfoWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OtherWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.PictureUpLoadActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ReportImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SendMsgActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.UploadImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.UploadVideoActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.reconsitution.RepairPlanActivity;
import com.belviza.jikexiu.jkx2018.ui.data.ElecXUtils;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsApi;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.ContactResultParam;
import com.belviza.jikexiu.jkx2018.ui.model.Cxe;
import com.belviza.jikexiu.jkx2018.ui.model.ElecNeedEntity;
import com.belviza.jikexiu.jkx2018.ui.model.InvoiceStatuBean;
import com.belviza.jikexiu.jkx2018.ui.model.MenuBean;
import com.belviza.jikexiu.jkx2018.ui.model.OrderMenu;
import com.belviza.jikexiu.jkx2018.ui.model.Order_model;
import com.belviza.jikexiu.jkx2018.ui.model.QmCodeUrl;
import com.belviza.jikexiu.jkx2018.ui.model.QrCodeData;
import com.belviza.jikexiu.jkx2018.ui.model.home.TdCheckEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.CheckCouponEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.CheckImgEntity;
import com.belviza.jikexiu.jkx2018.ui.model.order.ShareInfoEntity;
import com.belviza.jikexiu.jkx2018.ui.view.IosDelPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.CallBackDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.DialogUtils;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosImagePopupDialog2;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosImagePopupDialog3;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.ui.view.jack.load.LoadAbstract;
import com.belviza.jikexiu.jkx2018.utils.AroterUtils;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.MapUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单页面，webview改写
 */
public class OrderInfo_Web_Fragment extends BaseFragment {
    /**
     * Host activity kept from onAttach; many intents and dialogs below use it as their Context,
     * including ones created later inside network callbacks.
     */
    protected Activity mActivity;
    private ImageView backBtn;   //左上角返回按钮
    private ImageView reflashBtn;  //刷新按钮
    private ImageView closeBtn;  //关闭按钮
    private Button reloadBtn; //webview报错后,重新加载按钮
    private LinearLayout menudeal;  //处理菜单按钮
    private LinearLayout menuamend; //修改菜单按钮
    private LinearLayout menupay;   //支付菜单按钮
    private LinearLayout menumore;  //更多菜单按钮
    private ImageView menudeal_Img;  //处理菜单按钮
    private ImageView menuamend_Img; //修改菜单按钮
    private ImageView menupay_Img;   //支付菜单按钮
    private ImageView menumore_Img;  //更多菜单按钮
    private TextView menudeal_text;  //处理菜单文字
    private TextView menuamend_text; //修改菜单文字
    private TextView menupay_text;   //支付菜单文字
    private TextView menumore_text;  //更多菜单文字
    private FrameLayout mFrameLayout; //error页面
    private ProgressBar mProgressBar;  //进度条
    private WebView mWebView;  //webview控件
    private String mOrderId;   //订单id
    private String mTitle; //标题
    private String mMobile; //用户号码
    private Context mContext;
    /**
     * Raw menu tree from getDynamicMenu: a list of maps, each holding its items under "menus". The
     * click handlers read index 0 for the deal group, 1 for amend, 2 for pay and 3 for more, so
     * the server's group order decides which button shows which items.
     */
    private ArrayList MenuList;  //接口获得的动态菜单
    /**
     * Ids of the enabled functions, rebuilt by getMenu. The group ids "10", "20", "30" and "40"
     * turn the four bottom buttons on, and item ids decide each item's "canSelect" flag when a
     * group is opened.
     */
    private ArrayList MenuStatus; //接口获取的可用菜单id集合
    private int mOrderCategory;  //订单类型
    /**
     * Shared progress spinner. It is created in initView but replaced by getInvoiceStatau and
     * updateIMEI, so a later dismiss in any callback acts on whichever instance was assigned last.
     */
    private KProgressHUD hud;
    private TextView mStatus;
    /**
     * First two entries drive the left and right action buttons; both lists stay null until
     * orderMenu's first successful response, which is why the click listeners check the size
     * first.
     */
    private List<MenuBean> mainMenus;  //主菜单
    private List<MenuBean> moreMenus;  //更多菜单
    private TextView mCommonTv;
    private TextView mCommonTips;
    private LinearLayout mCommonLeft;
    private LinearLayout mCommonMore;
    private LinearLayout mCommonRight;
    private TextView mCommonRightTv;


    /**
     * Packs the order fields into fragment arguments so they can be restored with the fragment;
     * when the model has no user info, the mobile argument is the empty string rather than null.
     */
    public static OrderInfo_Web_Fragment newInstance(Order_model orderModel) {
        Bundle args = new Bundle();
        args.putString("orderId", orderModel.getId());
        args.putString("title", orderModel.getTitle());
        args.putString("mobile", orderModel.getUserExinfo() == null ? "" : orderModel.getUserExinfo().getMobile());
        args.putInt("orderCategory", orderModel.getOrderCategory());
        args.putInt("status", orderModel.getStatus());
        OrderInfo_Web_Fragment fragment = new OrderInfo_Web_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the host so it can be used after attach; onAttach runs before onCreate, so mActivity
     * is set by the time initView starts any request.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.mActivity = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is non-null here because onCreate follows onAttach. onPause does not clear
        // it, but orderMenu checks it for null before touching views.
        mContext = this.getContext();
        mOrderId = getArguments().getString("orderId");
        mTitle = getArguments().getString("title");
        mMobile = getArguments().getString("mobile");
        mOrderCategory = getArguments().getInt("orderCategory");
        // Writes the status field declared further down; nothing else in this class reads it.
        status = getArguments().getInt("status");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.orderinfo_web_fragment_layout;
    }

    /**
     * Order matters here. EventBus is registered first so events posted while the page loads are
     * caught. Views are bound before listeners are attached, and listeners are attached before
     * requestOrderDetailMenu clears clickability. The spinner exists before any menu action can
     * call show on it.
     */
    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister in onDestroyView; registering twice for the same subscriber
        // makes EventBus throw, so this must run once per view.
        EventBus.getDefault().register(this);
        initView(mView);
        registerForView();

        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据加载中...");
        // These four start independent work. Their callbacks can finish in any order, so none of
        // them may assume another has already filled MenuList, mainMenus or the dialog fields.
        loadWebView();
        requestOrderDetailMenu();
        initData2();
        loadQRData();

    }

    /**
     * If the local GreenDao store holds an unfinished call record for this order, opens the
     * contact-result screen prefilled from it with type "1". The newer menu is fetched in either
     * case.
     */
    private void initData2() {
        // getContact only reports whether a record exists; getContactE then loads it, so the map
        // is built only when the first check is true.
        boolean contact = GreenDaoUtils.getInstance().getContact(mOrderId);
        if (contact) {
            HashMap<String, Object> map = new HashMap<>();
            MobleEntity contactE = GreenDaoUtils.getInstance().getContactE(mOrderId);
            map.put("callDialendTime", contactE.getCallDialendTime());
            map.put("callStatus", contactE.getCallStatus());
            map.put("latitude", contactE.getLatitude());
            map.put("longitude", contactE.getLongitude());
            map.put("callStartTime", contactE.getCallStartTime());
            map.put("mobile", contactE.getMobile());
            map.put("callDialTime", contactE.getCallDialTime());
            map.put("id", contactE.getId());
            map.put("callTime", contactE.getCallTime());
            map.put("orderId", mOrderId);
            map.put("type", "1");
            // Type "1" marks a replayed stored call. More-menu item 48 opens the same screen with
            // type "3" and only the order id and mobile.
            openBaseActivity(BaseFragmentActivity.CONTACT_RESULT, map);
        }
        orderMenu();
    }

    /**
     * Binds every view used by the fragment and makes the empty MenuList and MenuStatus that the
     * menu requests later fill in place.
     */
    private void initView(View mRootView) {

        MenuList = new ArrayList();      //接口获得的动态菜单
        MenuStatus = new ArrayList(); //接口获取的可用菜单id集合
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.webview_progress_bar);
        backBtn = (ImageView) mRootView.findViewById(R.id.back_toolBar);
        closeBtn = (ImageView) mRootView.findViewById(R.id.close_toolBar);
        reflashBtn = (ImageView) mRootView.findViewById(R.id.reflash_toolBar);
        reloadBtn = (Button) mRootView.findViewById(R.id.orderinfoweb_restart_btn);
        mWebView = (WebView) mRootView.findViewById(R.id.orderinfoweb_webview);
        mFrameLayout = (FrameLayout) mRootView.findViewById(R.id.orderinfoweb_load_Error);
        menudeal = (LinearLayout) mRootView.findViewById(R.id.menu_deal);
        menuamend = (LinearLayout) mRootView.findViewById(R.id.menu_amend);
        menupay = (LinearLayout) mRootView.findViewById(R.id.menu_pay);
        menumore = (LinearLayout) mRootView.findViewById(R.id.menu_more);
        menudeal_Img = (ImageView) mRootView.findViewById(R.id.menu_deal_img);
        menuamend_Img = (ImageView) mRootView.findViewById(R.id.menu_amend_img);
        menupay_Img = (ImageView) mRootView.findViewById(R.id.menu_pay_img);
        menumore_Img = (ImageView) mRootView.findViewById(R.id.menu_more_img);
        menudeal_text = (TextView) mRootView.findViewById(R.id.menu_deal_text);
        menuamend_text = (TextView) mRootView.findViewById(R.id.menu_amend_text);
        menupay_text = (TextView) mRootView.findViewById(R.id.menu_pay_text);
        menumore_text = (TextView) mRootView.findViewById(R.id.menu_more_text);
        mStatus = (TextView) mRootView.findViewById(R.id.tvStatusBar);
        // The status-bar placeholder is shown only on API 23 and above; on older devices it keeps
        // its layout visibility.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
        }

        //新按钮
        mCommonLeft = (LinearLayout) mRootView.findViewById(R.id.mCommonLeft);
        mCommonTv = (TextView) mRootView.findViewById(R.id.mCommonTv);
        mCommonTips = (TextView) mRootView.findViewById(R.id.mCommonTips);
        mCommonRight = (LinearLayout) mRootView.findViewById(R.id.mCommonRight);
        mCommonRightTv = (TextView) mRootView.findViewById(R.id.mCommonRightTv);
        mCommonMore = (LinearLayout) mRootView.findViewById(R.id.mCommonMore);

        // Left action button runs the first main menu entry through openType, the same dispatcher
        // MenuEvent and the more sheet use.
        mCommonLeft.setOnClickListener(v -> {
            if (mainMenus != null && mainMenus.size() > 0) {
                openType(mainMenus.get(0));
            }
        });
        // The right button needs a second entry; orderMenu makes the right layout visible only
        // when mainMenus has more than one item.
        mCommonRight.setOnClickListener(v -> {
            if (mainMenus != null && mainMenus.size() > 1) {
                openType(mainMenus.get(1));
            }
        });
        mCommonMore.setOnClickListener(v -> {
            // Opens a bottom sheet over moreMenus as last set by orderMenu, routing the picked
            // entry back into openType.
            new BottomNewDialog(getContext()).inflateMenu(moreMenus, OrderInfo_Web_Fragment.this::openType).show();
        });
    }

    /**
     * Handles plain String events by substring match, so one posted string can match only the
     * first fitting branch. "updateOrder" refreshes everything, and the other known strings only
     * reload the page. orderMenu runs after every String event, matched or not. even() also
     * subscribes to String, so both methods get every post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(String type) {
        // Example: posting "updateOrder" runs orderStatusHasChange here once, and even() runs it
        // once more at once and again after 200 ms, so the page is reloaded three times.
        if (type.contains("updateOrder")) {
            orderStatusHasChange();
        } else if (type.contains("logs_updateWebOrderInfo")) {
            mWebView.reload();
        } else if (type.contains("logs_back_updateWebOrderInfo")) {//日志详情 返回后 刷新
            mWebView.reload();
        } else if (type.contains("addNewItems_order")) {
            mWebView.reload();
        }else if (type.contains("Order_Addition_update")) {
            mWebView.reload();
        }else if (type.contains("Order_Addition_additions")) {
            mWebView.reload();
        }
        orderMenu();
    }

    /**
     * 订单状态改变,刷新页面,更改菜单按钮类型及url
     */
    private void orderStatusHasChange() {
        mWebView.reload();
        requestOrderDetailMenu();
        openElec(mContext, mOrderId);
        orderMenu();
    }

    /**
     * Wires the toolbar and the four legacy menu groups. This must run before
     * requestOrderDetailMenu because setOnClickListener makes a view clickable again, which would
     * undo the greyed state.
     */
    private void registerForView() {
        //左上角的返回按钮点击事件,
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through WebView history first; the host activity is finished only on
                // the first page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });

        //关闭按钮点击事件(关闭页面)
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before finish so it already holds true when the host's shutdown
                // runs.
                finishWEB = true;
                getActivity().finish();
            }
        });
        //刷新按钮的点击事件
        reflashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual refresh takes the same path as an order-status change, so it also
                // refetches both menu systems.
                orderStatusHasChange();

            }
        });


        // Retry button on the error layout; a successful reload lets onPageFinished show the
        // WebView again and hide the error frame.
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusHasChange();
            }
        });

        //处理按钮的点击事件
        menudeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the deal group's item maps and marks each "T" or "F" by whether its id is
                // in MenuStatus. The maps are changed in place inside MenuList, so the flags stay
                // until getDynamicMenu replaces the list. Example: MenuStatus ["10","11"] and
                // items 11 and 12 give canSelect "T" and "F".
                ArrayList list = (ArrayList) (((Map) MenuList.get(0)).get("menus")); //获取菜单项
                for (int i = 0; i < list.size(); i++) {     //根据可用菜单id设置菜单项能否选择
                    Map tempmap = (Map) list.get(i);
                    if (MenuStatus.contains(tempmap.get("id"))) {    //可用菜单中包含该菜单项id
                        tempmap.put("canSelect", "T");  //设置为可选
                    } else {
                        tempmap.put("canSelect", "F");  //设置为不可选
                    }
                }


                // BottomDialog builds its rows from the map list; the listener receives an Item
                // whose numeric id picks the action below.
                BottomDialog dealMenuDialog = new BottomDialog(getContext());    //根据菜单项创建bottomdialog
                dealMenuDialog.inflateMenu(list, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        // Deal ids: 11 checks that photos are uploaded before finishing the
                        // repair, 12 reports a failed repair, 13 confirms receipt, 14 mails the
                        // device, 15 opens a web page and 16 starts the QR sign-in. Ids not listed
                        // do nothing.
                        switch (item.getId()) {
                            case 11:
                                checkImgNode();
                                break;
                            case 12://修复失败上传
                                ARouter.getInstance().build("/app/repairfail").withString("orderId", mOrderId).navigation();
                                break;
                            case 13:
                                openBaseActivity(BaseFragmentActivity.CONFIRM_RECEIPT_V2, mOrderId);
                                break;
                            case 14://邮寄设备
                                ARouter.getInstance().build("/app/maildevices").withString("orderId", mOrderId).navigation();
                                break;
                            case 15:
                                // Strips "/si/app/" from the item URL and appends the rest to the
                                // host with the order id. Example: "/si/app/x/y.html" becomes host
                                // + "x/y.html?orderId=" + id.
                                String address15 = item.getUrl().replace("/si/app/", "");
                                Intent intent15 = new Intent(mActivity, OtherWebActivity.class);
                                intent15.putExtra("titleStr", "转让订单");
                                intent15.putExtra("url", AppManager.getInstance().getHost() + address15 + "?orderId=" + mOrderId);
                                startActivity(intent15);
                                break;
                            case 16:
                                // A blank order id cannot be signed in, so it only shows a toast;
                                // openType also refreshes the menu in this case.
                                if (StringUtils.isNotBlank(mOrderId)) {
                                    qrcode();
                                } else
                                    ToastUtil.show("订单ID为空");
                                break;
                        }
                    }
                });
                dealMenuDialog.show();

            }
        });


        //修改按钮的点击事件
        menuamend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amend group at index 1, flagged the same way as the deal group before the sheet
                // opens.
                ArrayList list = (ArrayList) (((Map) MenuList.get(1)).get("menus"));
                for (int i = 0; i < list.size(); i++) {
                    Map tempmap = (Map) list.get(i);
                    if (MenuStatus.contains(tempmap.get("id"))) {
                        tempmap.put("canSelect", "T");
                    } else {
                        tempmap.put("canSelect", "F");
                    }
                }
                BottomDialog amendMenuDialog = new BottomDialog(getContext());
                amendMenuDialog.inflateMenu(list, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        // Amend ids: 21 repair plan, 22 visit time, 23 an accessory page in
                        // JsWebActivity with a header bar, 24 IMEI report. The last one passes the
                        // id under the extra key "orederId" as written.
                        switch (item.getId()) {
                            case 21:
                                Intent intent = new Intent(getContext(), RepairPlanActivity.class);
                                intent.putExtra("mOrderId", mOrderId);
                                intent.putExtra("mTitle", mTitle);
                                startActivity(intent);
                                break;
                            case 22://跟改上门时间
                                Intent intent3 = new Intent(mContext, ChangeVisitTimeActivity.class);
                                intent3.putExtra("orderId", mOrderId);
                                startActivity(intent3);
                                break;
                            case 23:
                                String address = item.getUrl().replace("/si/app/", "");
                                Intent intent2 = new Intent(mActivity, JsWebActivity.class);
                                intent2.putExtra("url", AppManager.getInstance().getHost() + address + "?orderId=" + mOrderId);
                                intent2.putExtra("title", "配件使用");
                                intent2.putExtra("head", "true");
                                startActivity(intent2);
                                break;

                            case 24:
                                Intent intent24 = new Intent(mContext, ReportImeiActivity.class);
                                intent24.putExtra("orederId", mOrderId);
                                startActivity(intent24);
                                break;
                        }
                    }
                });
                amendMenuDialog.show();

            }
        });

        //支付按钮的点击事件
        menupay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay group at index 2, flagged the same way before the sheet opens.
                ArrayList list = (ArrayList) (((Map) MenuList.get(2)).get("menus"));
                for (int i = 0; i < list.size(); i++) {
                    Map tempmap = (Map) list.get(i);
                    if (MenuStatus.contains(tempmap.get("id"))) {
                        tempmap.put("canSelect", "T");
                    } else {
                        tempmap.put("canSelect", "F");
                    }
                }
                BottomDialog payMenuDialog = new BottomDialog(getContext());
                payMenuDialog.inflateMenu(list, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        switch (item.getId()) {
                            case 31://支付平台
                                String url = item.getUrl();
                                if (StringUtils.isNotBlank(url) && url.contains("http")) {
                                    ARouter.getInstance().build("/app/webview").withString("url", url).navigation();
                                } else if (StringUtils.isNotBlank(url) && url.contains("jkxe://app")) {
                                    AroterUtils.openArouter(getActivity(), url);
                                } else {
                                    ARouter.getInstance().build("/app/payPlatform").withString("orderId", mOrderId).navigation();
                                }
                                break;
                            case 32://微信扫一扫
                                // Items 32, 33 and 34 build their page URL the same way as item
                                // 15, differing only in the title passed to OtherWebActivity.
                                String address32 = item.getUrl().replace("/si/app/", "");
                                Intent intent32 = new Intent(mActivity, OtherWebActivity.class);
                                intent32.putExtra("titleStr", "微信扫一扫支付");
                                intent32.putExtra("url", AppManager.getInstance().getHost() + address32 + "?orderId=" + mOrderId);
                                startActivity(intent32);
                                break;
                            case 33://支付宝扫一扫
                                String address33 = item.getUrl().replace("/si/app/", "");
                                Intent intent33 = new Intent(mActivity, OtherWebActivity.class);
                                intent33.putExtra("titleStr", "支付宝扫一扫支付");
                                intent33.putExtra("url", AppManager.getInstance().getHost() + address33 + "?orderId=" + mOrderId);
                                startActivity(intent33);
                                break;
                            case 34:
                                String address34 = item.getUrl().replace("/si/app/", "");
                                Intent intent34 = new Intent(mActivity, OtherWebActivity.class);
                                intent34.putExtra("titleStr", "补差价");
                                intent34.putExtra("url", AppManager.getInstance().getHost() + address34 + "?orderId=" + mOrderId);
                                startActivity(intent34);
                                break;
                            case 35://使用优惠券
                                Intent intent35 = new Intent(getContext(), CouponActivity.class);
                                intent35.putExtra("mOrderId", mOrderId);
                                startActivity(intent35);
                                break;
                            case 36://查库存
                                checkStock();
                                break;
                            case 37://直接完成
                                ARouter.getInstance().build("/app/maintationfinish").withString("mOrderId", mOrderId).withInt("type", 1).withString("title", mTitle).navigation();
                                break;
                            case 38:
                                ARouter.getInstance().build("/app/thirtyOrderdetail").withString("orderId", mOrderId).navigation();
                                break;
                        }
                    }
                });
                payMenuDialog.show();

            }
        });

        //更多按钮的点击事件
        menumore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More group at index 3. Unlike the other groups, null or empty maps are removed
                // here before the sheet is built.
                ArrayList list = (ArrayList) (((Map) MenuList.get(3)).get("menus"));
                for (int i = 0; i < list.size(); i++) {
                    Map tempmap = (Map) list.get(i);
                    if (tempmap != null && tempmap.size() > 0) {
                        if (MenuStatus.contains(tempmap.get("id"))) {
                            tempmap.put("canSelect", "T");
                        } else {
                            tempmap.put("canSelect", "F");
                        }
                    } else {
                        // Stepping i back after a removal makes sure the element that moved into
                        // slot i is still checked. Example: [A, {}, B] with i=1 removes {}, i
                        // becomes 0, then 1 checks B.
                        list.remove(i);
                        i--;
                    }
                }
                BottomDialog moreMenuDialog = new BottomDialog(getContext());
                moreMenuDialog.inflateMenu(list, new OnItemClickListener() {
                    @Override
                    public void click(Item item) {
                        switch (item.getId()) {
                            case 41: //添加待办
                                queryOrderTodo();
                                break;
                            case 42:
                                String address42 = item.getUrl().replace("/si/app/", "");
                                Intent intent42 = new Intent(mActivity, SafeBuyActivity.class);
                                intent42.putExtra("orderId", mOrderId);
                                startActivity(intent42);
                                break;
                            case 43:
                                getInvoiceStatau();
                                break;
                            case 44://拍照上传
                                Intent intent44 = new Intent(OrderInfo_Web_Fragment.super.getContext(), PictureUpLoadActivity.class);
                                intent44.putExtra("mOrderId", mOrderId);
                                startActivity(intent44);
                                break;
                            case 45:  //发送短信
                                String url45 = item.getUrl();
                                LogUtils.e("-------send_message:" + url45);
                                Intent intent45 = new Intent(mActivity, JsWebActivity.class);
                                intent45.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent45.putExtra("titleStr", "发送短信");
                                // Unlike the other web items, this strips "/si/app" without the
                                // trailing slash from the host and appends the raw item URL, which
                                // keeps its leading slash.
                                String sendMessageUrl = AppManager.getInstance().getHost().replace("/si/app", "") + url45;
                                intent45.putExtra("url", sendMessageUrl);

                                LogUtils.e("-------send_message:" + sendMessageUrl);
                                startActivity(intent45);
                                break;
                            case 46:

                                Intent intent46 = new Intent(getContext(), GeekSuperActivity.class);
                                intent46.putExtra("orderId", mOrderId);
                                startActivity(intent46);

                                break;
                            case 47:  //发起返修
                                String address47 = item.getUrl().replace("/si/app/", "");
                                Intent intent47 = new Intent(mActivity, OtherWebActivity.class);
                                intent47.putExtra("titleStr", "发起返修");
                                intent47.putExtra("url", AppManager.getInstance().getHost() + address47 + "?orderId=" + mOrderId);
                                startActivity(intent47);
                                break;
                            case 48:
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("orderId", mOrderId);
                                map.put("type", "3");
                                map.put("mobile", mMobile);
                                openBaseActivity(BaseFragmentActivity.CONTACT_RESULT, map);
                                break;
                            case 49:
                                String address49 = item.getUrl().replace("/si/app/", "");
                                Intent intent49 = new Intent(mActivity, OtherWebActivity.class);
                                intent49.putExtra("titleStr", "同城库存");
                                intent49.putExtra("url", AppManager.getInstance().getHost() + address49 + "?orderId=" + mOrderId);
                                startActivity(intent49);
                                break;
                            case 50:
                                Intent intent50 = new Intent(mActivity, UploadVideoActivity.class);
                                intent50.putExtra("orderId", mOrderId);
                                startActivity(intent50);
                                break;
                            case 51:
                                todoCheckRepeat();
                                break;
                            case 52://分享信息
                                shareInfo();
                                break;
                            case 53://品牌分成
                                if (StringUtils.isNotBlank(item.getUrl())) {
                                    Intent intent53 = new Intent(mContext, JsWebActivity.class);
                                    AppManager.getInstance().getUrls();
                                    // The user id is kept in preferences as a float and truncated
                                    // to an int for the query string. The item URL here only gates
                                    // whether the page opens; the link itself is built from the
                                    // host.
                                    int userid = SpUtils.getFloat(getContext(), "UserId", 0).intValue();
                                    String userId = StringUtils.valueOf(userid);
                                    intent53.putExtra("url", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/order/brands.html?userId=" + userId);
                                    intent53.putExtra("title", item.getName());
                                    startActivity(intent53);
                                }
                                break;
                            case 54:
                                payCommission();
                                break;
                            case 55:
                                String url = item.getUrl();
                                // Concatenates the host with the raw item URL; openType builds id
                                // 55 with an extra "h5/" segment.
                                ARouter.getInstance().build("/app/webview").withString("url", AppManager.getInstance().getHost() + url).navigation();
                                break;

                            case 56: //备注
                                ARouter.getInstance().build("/app/remark_new").withString("orderId", mOrderId).navigation();
                                break;
                            case 57: //App公共
                                String url57 = item.getUrl();
                                ARouter.getInstance().build("/app/webview").withString("url", url57).navigation();
                                break;
                            case 58: //H5公共
                                // Ids 58 and 60 build the same URL: the host with "si/app/"
                                // removed, followed by the item URL.
                                String url58 = AppManager.getInstance().getHost().replace("si/app/", "") + item.getUrl();
                                ARouter.getInstance().build("/app/webview").withString("url", url58).navigation();
                                break;
                            case 59: //直接转单
                                zbzdDialog();
                                break;
                            case 60:
                                String url60 = AppManager.getInstance().getHost().replace("si/app/", "") + item.getUrl();
                                ARouter.getInstance().build("/app/webview").withString("url", url60).navigation();
                                break;
                            case 61: //重启
                                showReStart();
                                break;
                        }
                    }
                });
                moreMenuDialog.show();
            }
        });

    }

    /**
     * Loads the order detail page with default headers, enables JavaScript and installs both
     * clients. The clients are set after loadUrl starts, so they take effect from the first page
     * callbacks onward.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void loadWebView() {
        String url = AppManager.getInstance().getHost() + "si/engineer/queryOrderDetail?orderId=" + mOrderId;
        mWebView.loadUrl(url, JKX_HeaderUtil.getDefaultHeaders());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //支持JavaScript脚本
        // The chrome client handles only file choosing and progress; other chrome events keep
        // their defaults.
        mWebView.setWebChromeClient(new WebChromeClient() {
            //选择文件
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback must later be answered exactly once; onActivityResult does that for
                // request code 20000 and then clears it.
                mFilePathCallback = filePathCallback;
                //文件类型
                String fileType = "*/*";
                Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
                mIntent.addCategory(Intent.CATEGORY_OPENABLE);
                mIntent.setType(fileType);
                // Opens a system chooser for any openable file type. The request code has to match
                // the one onActivityResult checks.
                startActivityForResult(Intent.createChooser(mIntent, "File Browser"), 20000);
                return true;

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 percent, but the loading status view is removed
                // once progress passes 90. Example: at 95 the status view is gone while the bar is
                // still visible. Both show again on the next onPageStarted.
                try {
                    mProgressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (newProgress > 90) {
                        hideStatus(mWebView);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });


        //打开网络链接时，重写WebViewClient就可以在webview中显示了。
        mWebView.addJavascriptInterface(new JsApi(), null);

        // The URL is matched in a fixed order with substring tests, so the first branch that fits
        // wins. The same chain appears twice because newer WebViews call the WebResourceRequest
        // overload instead of this one, so changes must be made in both.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // A tel link starts the in-app call flow only when calling, SMS and call-log
                // permissions are all granted; otherwise a dialog offers to open the app's
                // settings page.
                if (url.contains("tel:")) {
                    if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE) && PermissionUtils.isGranted(Manifest.permission.SEND_SMS) && PermissionUtils.isGranted(Manifest.permission.READ_CALL_LOG)) {
                        String mobileNo = url.replace("tel:", "");//电话号码
                        int backup = 0;
                        // A "backup=1" marker inside the link is stripped from the number and
                        // passed as the backup flag. Example: "tel:123backup=1" gives number "123"
                        // and backup 1.
                        if (url.contains("backup=1")) {
                            mobileNo = mobileNo.replace("backup=1", "");
                            backup = 1;
                        }
                        int finalBackup = backup;
                        String finalMobileNo = mobileNo;
                        // The call flow reports back with a state in obj[0]. Any other first value
                        // is ignored, so only the three known states below cause navigation or
                        // reloads.
                        new CallPopUp().beginProcedureX2(APP.getAppContext(), mOrderId, mobileNo, 2, backup, new CallPopUp.CompleteResult() {
                            @Override
                            public void onCompletion(Object... obj) {
                                if (!(obj[0] instanceof CallPopUp.CompleteSate)) {
                                    return;
                                }
                                // After a call, obj[1] carries the contact-result map; the page is
                                // reloaded and the result screen opened with that map.
                                if (obj[0]==CallPopUp.CompleteSate.CompleteCallJump){

                                    HashMap<String, Object> map = (HashMap<String, Object>) obj[1];

                                    mWebView.reload();
                                    openBaseActivity(BaseFragmentActivity.CONTACT_RESULT,map);

                                }else if(obj[0]==CallPopUp.CompleteSate.CompleteMessageJump){
                                    // For the message path, the SMS screen gets the order id, the
                                    // cleaned number and the backup flag kept from this link.
                                    if (obj[1] instanceof ContactResultParam){

                                        Intent smsIntent = new Intent(getActivity(), SendMsgActivity.class);
                                        smsIntent.putExtra("orderId", mOrderId);
                                        smsIntent.putExtra("MobileNo", finalMobileNo);
                                        smsIntent.putExtra("backup", finalBackup);
                                        startActivity(smsIntent);
                                    }

                                }else if(obj[0]==CallPopUp.CompleteSate.CompleteCallStayHere){

                                    mWebView.reload();
                                }


                            }
                        });
                    } else {
                        new MaterialDialog.Builder(getContext())
                                .title("提示")
                                .content("维修助手需要获取 '拨打电话'、'发送短信'、'通话记录' 相关的所有权限")
                                .positiveText("去设置")
                                .positiveColor(Color.parseColor("#FF5D22"))
                                .negativeText("取消")
                                .negativeColor(Color.parseColor("#666666"))
                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        if (which == DialogAction.POSITIVE) {
                                            PermissionUtils.launchAppDetailsSettings();
                                            dialog.dismiss();
                                        } else if (which == DialogAction.NEGATIVE) {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .show();
                    }

                    // Returning true tells WebView the link was handled here, so it never tries to
                    // load the tel URL itself.
                    return true;

                } else if (url.contains("goMap")) {
                    // The address sits between the first "(" and the first ")" and is URL-decoded
                    // as UTF-8 before being handed to the map helper. Example: "goMap(a%20b)"
                    // gives "a b".
                    int first = url.indexOf("(");
                    int last = url.indexOf(")");
                    String s = url.substring(first + 1, last);
                    try {
                        String temp = URLDecoder.decode(s, "UTF-8");
                        MapUtil.goMap(mActivity, temp);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("addTodo")) { //添加待办
                    queryOrderTodo();
                    return true;
                } else if (url.contains("openBrowser")) { //打开浏览器
                    try {
                        // Takes everything after the first "(" and drops the last character.
                        // Example: "openBrowser(abc)" gives "abc", which is opened with
                        // ACTION_VIEW. Any failure is only logged.
                        int first = url.indexOf("(");

                        String s = url.substring(first + 1);
                        s = s.substring(0, s.length() - 1);
                        Uri uri = Uri.parse(s);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                } else if (url.contains("goOrderIfo")) {
                    // The order id is the text between the first "(" and the final character, and
                    // it is opened in a new order detail screen.
                    int first = url.indexOf("(");
                    String argTail = url.substring(first + 1);
                    String orderId = argTail.substring(0, argTail.length() - 1);
                    Order_model orderModel = new Order_model();
                    orderModel.setId(orderId);
                    orderModel.setTitle("");
                    orderModel.setOrderCategory(Integer.valueOf("0"));

                    Intent intent = new Intent(getContext(), OrderInfoWebActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                    return true;
                } else if (url.contains("reload()")) { //刷新列表
                    // Posting "reload_Order_data" makes even() refresh twice, and the call below
                    // refreshes again, so this link causes three full refreshes.
                    EventBus.getDefault().post("reload_Order_data");
                    orderStatusHasChange();
                    return true;
                } else if (url.contains("finish()")) { //关闭页面
                    getActivity().finish();
                    return true;

                } else if (url.contains("h5/appraise/detail.html")) { //评价详情
                    Intent intent1 = new Intent(mActivity, JsWebActivity.class);
                    intent1.putExtra("url", url);
                    intent1.putExtra("head", "true");
                    startActivity(intent1);
                    return true;
                } else if (url.contains("articleDetails")) { //文章详情
                    HashMap<String, String> data = new HashMap<>();
                    data.put("titleStr", "详情");
                    data.put("url", url);
                    openBaseActivityWeb(BaseFragmentActivity.OTHER_WEB, data);

                    return true;
                } else if (url.contains("cost/accessoryList")) { //配件使用
                    HashMap<String, String> data = new HashMap<>();
                    data.put("titleStr", "配件使用");
                    data.put("url", url);
                    Intent intent2 = new Intent(mActivity, JsWebActivity.class);
                    intent2.putExtra("url", url);
                    intent2.putExtra("title", "配件使用");
                    intent2.putExtra("head", "true");
                    startActivity(intent2);
                    return true;

                } else if (url.contains("invoice/detail")) { //开票详情
                    HashMap<String, String> data = new HashMap<>();
                    data.put("titleStr", "发票");
                    data.put("url", url);
                    openBaseActivityWeb(BaseFragmentActivity.OTHER_WEB, data);
                    return true;
                }else if (url.contains("worksheet_one")) {
                    Intent intent1 = new Intent(mActivity, JsWebActivity.class);
                    intent1.putExtra("url", url);
                    intent1.putExtra("head", "true");
                    startActivity(intent1);
                    return true;
                }
                else if (url.contains("jkxe://app?path=reminderdetail")) { //协议跳转

                     try{
                         Uri uri = Uri.parse(url);
                         String orderid = uri.getQueryParameter("orderid");
                         ARouter.getInstance().build("/app/reminderdetails").withString("orderId", orderid).navigation();
                         return true;
                     }catch (Exception e){
                         e.printStackTrace();
                     }
                    view.loadUrl(url, JKX_HeaderUtil.getDefaultHeaders());
                    return super.shouldOverrideUrlLoading(view, url);

                } else if (url.contains("jkxe://app?path=todoList")) { //协议跳转
                    try{
                        Uri uri = Uri.parse(url);
                        String todoid = uri.getQueryParameter("orderId");
                        ARouter.getInstance().build("/app/addtodoslist").withString("orderId", todoid).navigation();
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    view.loadUrl(url, JKX_HeaderUtil.getDefaultHeaders());
                    return super.shouldOverrideUrlLoading(view, url);



                } else if (url.contains("jkxe://app?path=todoDetails")) { //协议跳转
                    try{
                        Uri uri = Uri.parse(url);
                        String todoId = uri.getQueryParameter("todoId");
                        ARouter.getInstance().build("/app/addtodosdetail").withString("todoId", todoId).navigation();
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    view.loadUrl(url, JKX_HeaderUtil.getDefaultHeaders());
                    return super.shouldOverrideUrlLoading(view, url);

                } else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                    Intent intentS = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intentS);
                    return true;

                }
                else if (url.contains("jkxe://app?path=orderdetail")) {   //协议跳转 订单详情
                    Uri uri = Uri.parse(url);
                    String orderId = uri.getQueryParameter("orderId");
                    openOrderBaseActivity(1,orderId);
                    return true;
                }
                else if (url.contains("jkxe://app")) {  //协议跳转
                    // Every other app-scheme link is handed to openArouter, which routes by its
                    // "path" query value.
                    openArouter(url);
                    return true;

                } else {
                    // Plain links are reloaded with the default headers so requests made from the
                    // page carry them too.
                    view.loadUrl(url, JKX_HeaderUtil.getDefaultHeaders());   //带请求头加载
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same branch order as the string overload, reading the URL from the request; see
                // the branches there for parsing examples.
                String url = request.getUrl().toString();

                if (url.contains("tel:")) {
                    String mobileNo = url.replace("tel:", "");//电话号码
                    int backup = 0;
                    if (url.contains("backup=1")) {
                        mobileNo = mobileNo.replace("backup=1", "");
                        backup = 1;
                    }
                    int finalBackup = backup;
                    String finalMobileNo = mobileNo;
                    new CallPopUp().beginProcedureX2(APP.getAppContext(), mOrderId, mobileNo, 2, backup, new CallPopUp.CompleteResult() {
                        @Override
                        public void onCompletion(Object... obj) {

                            if (!(obj[0] instanceof CallPopUp.CompleteSate)) {
                                return;
                            }
                            if (obj[0]==CallPopUp.CompleteSate.CompleteCallJump){

                                HashMap<String, Object> map = (HashMap<String, Object>) obj[1];

                                mWebView.reload();
                                openBaseActivity(BaseFragmentActivity.CONTACT_RESULT,map);

                            }else if(obj[0]==CallPopUp.CompleteSate.CompleteMessageJump){
                                if (obj[1] instanceof ContactResultParam){

                                    Intent smsIntent = new Intent(getActivity(), SendMsgActivity.class);
                                    smsIntent.putExtra("orderId", mOrderId);
                                    smsIntent.putExtra("MobileNo", finalMobileNo);
                                    smsIntent.putExtra("backup", finalBackup);
                                    startActivity(smsIntent);
                                }

                            }else if(obj[0]==CallPopUp.CompleteSate.CompleteCallStayHere){

                                mWebView.reload();
                            }

                        }
                    });

                    return true;

                } else if (url.contains("goMap")) {
                    int first = url.indexOf("(");
                    int last = url.indexOf(")");
                    String s = url.substring(first + 1, last);
                    try {
                        String temp = URLDecoder.decode(s, "UTF-8");
                        MapUtil.goMap(mActivity, temp);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("addTodo")) { //添加待办
                    queryOrderTodo();
                    return true;
                } else if (url.contains("openBrowser")) { //打开浏览器
                    try {
                        int first = url.indexOf("(");

                        String s = url.substring(first + 1);
                        s = s.substring(0, s.length() - 1);
                        Uri uri = Uri.parse(s);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                } else if (url.contains("goOrderIfo")) {
                    int first = url.indexOf("(");
                    String argTail = url.substring(first + 1);
                    String orderId = argTail.substring(0, argTail.length() - 1);
                    Order_model orderModel = new Order_model();
                    orderModel.setId(orderId);
                    orderModel.setTitle("");
                    orderModel.setOrderCategory(Integer.valueOf("0"));

                    Intent intent = new Intent(getContext(), OrderInfoWebActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                    return true;
                } else if (url.contains("reload()")) { //刷新列表
                    EventBus.getDefault().post("reload_Order_data");
                    orderStatusHasChange();
                    return true;
                } else if (url.contains("finish()")) { //关闭页面
                    getActivity().finish();
                    return true;

                } else if (url.contains("/h5/appraise/detail.html")) { //评价详情
                    Intent intent1 = new Intent(mActivity, JsWebActivity.class);
                    intent1.putExtra("url", url);
                    intent1.putExtra("head", "true");
                    startActivity(intent1);
                    return true;
                } else if (url.contains("articleDetails")) { //文章详情
                    HashMap<String, String> data = new HashMap<>();
                    data.put("titleStr", "详情");
                    data.put("url", url);
                    openBaseActivityWeb(BaseFragmentActivity.OTHER_WEB, data);

                    return true;
                } else if (url.contains("cost/accessoryList")) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("titleStr", "配件使用");
                    data.put("url", url);
                    Intent intent2 = new Intent(mActivity, JsWebActivity.class);
                    intent2.putExtra("url", url);
                    intent2.putExtra("title", "配件使用");
                    intent2.putExtra("head", "true");
                    startActivity(intent2);
                    return true;

                } else if (url.contains("invoice/detail")) { //开票详情
                    HashMap<String, String> data = new HashMap<>();
                    data.put("titleStr", "发票");
                    data.put("url", url);
                    openBaseActivityWeb(BaseFragmentActivity.OTHER_WEB, data);
                    return true;
                }else if (url.contains("worksheet_one")) {
                    Intent intent2 = new Intent(mActivity, JsWebActivity.class);
                    intent2.putExtra("url", url);
                    intent2.putExtra("head", "true");
                    startActivity(intent2);
                    return true;

                }
                else if (url.contains("jkxe://app?path=reminderdetail")) { //协议跳转
                    try{
                        Uri uri = Uri.parse(url);
                        String orderid = uri.getQueryParameter("orderid");
                        ARouter.getInstance().build("/app/reminderdetails").withString("orderId", orderid).navigation();
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    view.loadUrl(url, JKX_HeaderUtil.getDefaultHeaders());
                    return super.shouldOverrideUrlLoading(view, url);

                } else if (url.contains("jkxe://app?path=todoList")) { //协议跳转
                    try{
                        Uri uri = Uri.parse(url);
                        String todoid = uri.getQueryParameter("orderId");
                        ARouter.getInstance().build("/app/addtodoslist").withString("orderId", todoid).navigation();
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    view.loadUrl(url, JKX_HeaderUtil.getDefaultHeaders());
                    return super.shouldOverrideUrlLoading(view, url);



                } else if (url.contains("jkxe://app?path=todoDetails")) { //协议跳转
                    try{
                        Uri uri = Uri.parse(url);
                        String todoId = uri.getQueryParameter("todoId");
                        ARouter.getInstance().build("/app/addtodosdetail").withString("todoId", todoId).navigation();
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    view.loadUrl(url, JKX_HeaderUtil.getDefaultHeaders());
                    return super.shouldOverrideUrlLoading(view, url);

                }
                else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                    Intent intentS = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intentS);
                    return true;

                } else if (url.contains("jkxe://app?path=orderdetail")) {   //协议跳转 订单详情
                    Uri uri = Uri.parse(url);
                    String orderId = uri.getQueryParameter("orderId");
                    openOrderBaseActivity(1,orderId);
                    return true;
                }else if (url.contains("jkxe://app")) {  //协议跳转

                    openArouter(url);
                    return true;

                } else {
                    // Returning true after loading with headers stops WebView from also loading
                    // the link without them.
                    view.loadUrl(request.getUrl().toString(), JKX_HeaderUtil.getDefaultHeaders());   //带请求头加载
                    return true;
                }
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Replaces the headers of requests whose URL contains the string checked below.
                // The condition is true for non-script URLs and for any URL containing ".css".
                // Example: "a.css" and "p.html" pass, while "a.js" and "a.json" do not. It applies
                // only when the request has no "skey" header.
                String path = request.getUrl().toString();

                if (path.contains("service.example")) {
                    if (!path.contains(".js") || path.contains(".css")) {
                        if (request.getRequestHeaders().get("skey") == null) {
                            // The wrapper copies every property of the original request except its
                            // headers, which come from JKX_HeaderUtil.
                            return super.shouldInterceptRequest(view, new WebResourceRequest() {
                                @Override
                                public Uri getUrl() {
                                    return request.getUrl();
                                }

                                @Override
                                public boolean isForMainFrame() {
                                    return request.isForMainFrame();
                                }

                                @Override
                                @SuppressLint("NewApi")
                                public boolean isRedirect() {
                                    return request.isRedirect();
                                }

                                @Override
                                public boolean hasGesture() {
                                    return request.hasGesture();
                                }

                                @Override
                                public String getMethod() {
                                    return request.getMethod();
                                }

                                @Override
                                public Map<String, String> getRequestHeaders() {
                                    return JKX_HeaderUtil.getDefaultHeaders();
                                }
                            });

                        }

                    }
                }


                return super.shouldInterceptRequest(view, request);
            }


            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

                return super.shouldOverrideKeyEvent(view, event);
            }


            // Each new page shows the bar and the loading status view and assumes success;
            // onReceivedError may set loadSuccess false before onPageFinished runs.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);

                showStatus(mWebView, new LoadAbstract(getContext()));
                loadSuccess = true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When a main-frame error happened, the error layout set in onReceivedError stays
                // visible and the WebView stays hidden.
                if (loadSuccess) {  //如果是加载成功
                    mWebView.setVisibility(View.VISIBLE); //设置webview显示
                    mFrameLayout.setVisibility(View.INVISIBLE); //设置出错页面不显示


                }
                // The close button is shown only with history behind the page. Example: history
                // index 0 hides it, index 2 shows it.
                boolean isFirstPage = view.copyBackForwardList().getCurrentIndex() == 0;
                if (isFirstPage) {
                    closeBtn.setVisibility(View.INVISIBLE);
                } else {
                    closeBtn.setVisibility(View.VISIBLE); //显示关闭按钮
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error layout; a failed image or script on
                // a page that otherwise loaded is ignored.
                if (request.isForMainFrame()) {
                    loadSuccess = false;
                    mWebView.setVisibility(View.INVISIBLE);
                    mFrameLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Compatibility mode lets the page load some insecure subresources inside a secure page.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }


    /******
     * 重置底部菜单按钮状态，再请求动态菜单
     *****/
    private void requestOrderDetailMenu() {

        menudeal.setClickable(false);

        menuamend.setClickable(false);

        menupay.setClickable(false);
        menumore.setClickable(false);

        //设置底部按钮的状态
        menudeal_Img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_web_handle_no));
        menuamend_Img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_web_change_no));
        menupay_Img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_web_pay_no));
        menumore_Img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_web_more_no));
        menudeal_text.setTextColor(mContext.getResources().getColor(R.color.grey_168));  //设置字体颜色
        menuamend_text.setTextColor(mContext.getResources().getColor(R.color.grey_168));
        menupay_text.setTextColor(mContext.getResources().getColor(R.color.grey_168));
        menumore_text.setTextColor(mContext.getResources().getColor(R.color.grey_168));


        /**
         * 请求动态菜单
         */
        getDynamicMenu();

    }

    private void openArouter(String url) {
        try {
            LogUtils.e("jacksss");
            Uri uri = Uri.parse(url);
            String path = uri.getQueryParameter("path");
            String url2 = "jkxe://app/app/" + path + "?" + uri.getEncodedQuery();
            String webUrl;
            int parameter;

            // Paths are matched by substring in this order, so for example a path containing
            // "home" anywhere goes to the tab branch before later tests run.
            if (path.contains("usecoupon")) {
                // Coupon links are routed only when they carry a non-blank order id; otherwise
                // nothing happens.
                if (StringUtils.isNotBlank(uri.getQueryParameter("orderId"))) {
                    ARouter.getInstance().build(Uri.parse(url2)).navigation();
                }
            } else if (path.contains("webview")) {
                webUrl = uri.getQueryParameter("url");
                uri.getBooleanQueryParameter("login", false);
                if (StringUtils.isNotBlank(webUrl)) {
                    ARouter.getInstance().build("/app/webview").withString("url", webUrl).navigation();
                }
            } else if (path.contains("home")||path.contains("orderlist")||path.contains("toollist")||path.contains("minelist")) {

                // Maps the tab names to indexes 0 to 3 and posts the index before opening the main
                // screen, so the main screen can switch to that tab.
                if (path.contains("home")) {
                    parameter = 0;
                } else if (path.contains("orderlist")) {
                    parameter = 1;
                } else if (path.contains("toollist")) {
                    parameter = 2;
                } else if (path.contains("minelist")) {
                    parameter = 3;
                } else {
                    parameter = 0;
                }
                EventBus.getDefault().post(new ArouterEvent(parameter));
                ARouter.getInstance().build("/app/main").navigation();

            } else if (path.contains("rankinglist")) {
                String date = uri.getQueryParameter("date");
                String region = uri.getQueryParameter("region");
                String topic = uri.getQueryParameter("topic");
                ARouter.getInstance().build("/app/rankings").withString("date", date).withString("region", region).withString("topic", topic).navigation();
            } else if (path.contains("promotion")) {
                ARouter.getInstance().build("/app/promotion").navigation();
            } else if (path.contains("announcement")) {
                ARouter.getInstance().build("/app/notices").navigation();
            } else if (path.contains("setting")) {
                ARouter.getInstance().build("/app/settingss").withInt("id", 2).navigation();
            } else if (path.contains("accessories")) {
                LogUtils.e("----------", uri);
                String scene = uri.getQueryParameter("scene");
                String outEngineerId = uri.getQueryParameter("outEngineerId");
                String orderId = uri.getQueryParameter("orderId");
                String requestId = uri.getQueryParameter("requestId");
                String whType = uri.getQueryParameter("whType");
                String audit = uri.getQueryParameter("audit");
                String canChooseOther = uri.getQueryParameter("canChooseOther");
                ARouter.getInstance().build("/app/accessories").withString("canChooseOther", canChooseOther).withString("scene", scene).withString("outEngineerId", outEngineerId).withString("orderId", orderId).withString("requestId", requestId).withString("whType", whType).withString("audit", audit).navigation();
            } else if (path.equals("backToOrderDetail")){
                EventBus.getDefault().post(new FinishEvent());
            } else if (path.contains("workCardDetail")){
                String orderid = uri.getQueryParameter("orderId");
                ARouter.getInstance().build("/app/workCardDetail").withString("orderId", orderid).navigation();
            } else if(path.contains("confirmWorkCard")){
                String orderId = uri.getQueryParameter("orderId");
                ElecXUtils.openElec(getActivity(), orderId);
                if (getActivity() != null){
                    getActivity().finish();
                }
            } else {
                ARouter.getInstance().build(Uri.parse(url2)).navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDynamicMenu() {
        // On code 0 the menu tree replaces MenuList and getMenu is chained, so the enabled ids
        // never arrive before the tree they refer to. Errors are ignored and the buttons stay
        // grey.
        JKX_API.getInstance().getDynamicMenu(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                HttpResult httpResult = (HttpResult) value;

                int code = httpResult.getCode();

                if (code == 0) {
                    ArrayList result = (ArrayList) httpResult.getData();
                    MenuList.clear();
                    MenuList.addAll(result);
                    /**
                     * 设置设置底部按钮的状态
                     */
                    getMenu();


                } else {
                    ToastUtils.showShort(httpResult.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     *调用接口判断那些功能开启
     */
    private void getMenu() {
        // Rebuilds MenuStatus from the "id" of each returned entry and turns on every group whose
        // id is present. Example: ids "10", "11" and "40" enable deal and more, while amend and
        // pay stay grey.
        JKX_API.getInstance().getMenu(mOrderId, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                HttpResult httpResult = (HttpResult) value;
                int code = httpResult.getCode();
                if (code == 0) {
                    ArrayList result = (ArrayList) httpResult.getData();
                    MenuStatus.clear();
                    for (int i = 0; i < result.size(); i++) {
                        Map hashMap = (Map) result.get(i);
                        MenuStatus.add(hashMap.get("id"));
                    }
                    if (MenuStatus.contains("10")) {
                        /**
                         * 处理按钮
                         */
                        menudeal.setClickable(true);
                        menudeal_Img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_web_handle));
                        menudeal_text.setTextColor(mContext.getResources().getColor(R.color.grey_57));  //设置字体颜色

                    }
                    if (MenuStatus.contains("20")) {
                        /**
                         * 修改按钮
                         */
                        menuamend.setClickable(true);
                        menuamend_Img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_web_change));
                        menuamend_text.setTextColor(mContext.getResources().getColor(R.color.grey_57));
                    }
                    if (MenuStatus.contains("30")) {
                        /**
                         * 支付按钮
                         */
                        menupay.setClickable(true);
                        menupay_Img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_web_pay));
                        menupay_text.setTextColor(mContext.getResources().getColor(R.color.grey_57));
                    }
                    if (MenuStatus.contains("40")) {
                        /**
                         * 更多按钮
                         */
                        menumore.setClickable(true);
                        menumore_Img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_web_more));
                        menumore_text.setTextColor(mContext.getResources().getColor(R.color.grey_57));
                    }

                    return;
                } else {
                    ToastUtils.showShort(httpResult.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    private long lastClickTime = 0;  //最后点击的时间
    public static final int MIN_CLICK_DELAY_TIME = 300;

    private boolean finishWEB = false;
    private int status = 0;

    /**
     * Opens the generic container activity with a screen type and puts the map under
     * "selectListDic" in a bundle stored as "data". Any exception is only logged.
     */
    private void openBaseActivity(int type, HashMap<String, Object> map) {
        try {
            Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
            intent.putExtra("type", type);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectListDic", map);
            intent.putExtra("data", bundle);
            this.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same packing as openBaseActivity but for an untyped map, used for web pages that need a
     * title and a URL.
     */
    private void openBaseActivityWeb(int type, HashMap map) {
        try {
            Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
            intent.putExtra("type", type);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectListDic", map);
            intent.putExtra("data", bundle);
            this.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Passes the order id directly under the extra key "orederId" instead of in a bundle.
     */
    private void openBaseActivity(int type, String orderId) {
        try {
            Intent intent = new Intent(mContext, BaseFragmentActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("orederId", orderId);
            this.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Opens the native order screen with only the order id.
     */
    private void openOrderBaseActivity(int type, String orderId) {
        Intent intent = new Intent(mContext, OrderFragmentActivity.class);
        intent.putExtra("orderId", orderId);
        this.startActivity(intent);
    }


    /**
     * Refreshes immediately and again 200 ms later. The new Handler is tied to the main looper
     * because EventBus delivers this on the main thread.
     */
    @Subscribe(threadMode =ThreadMode.MAIN )
    public void even(String str) {
        if (str.contentEquals("reload_Order_data")) {
            orderStatusHasChange();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderStatusHasChange();
                }
            }, 200);
        }else if (str.contains("updateOrder")) {
            orderStatusHasChange();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    orderStatusHasChange();
                }
            }, 200);
        }
    }


    /**
     * Any successful response opens the remark page regardless of its content; errors are ignored.
     */
    private void queryOrderTodo() {
        JKX_API.getInstance().getqueryOrderTodo(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                ARouter.getInstance().build("/app/remark_new").withString("orderId", mOrderId).navigation();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must answer the WebView file chooser. Passing null on cancel or failure tells WebView no
        // file was chosen, and an unanswered callback blocks later chooser requests.
        if (requestCode == 20000) {
            if (mFilePathCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (data != null) {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        // Picked items come from the ClipData first. When the intent also has a
                        // data string, the array is replaced by that single URI. Example: three
                        // ClipData items plus a data string yield one result.
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            }
        }
    }

    private boolean loadSuccess;  //加载是否成功
    private ValueCallback<Uri[]> mFilePathCallback;
    private boolean isNowActivity = true;

    /**
     * Destroys the WebView, stops QR sign-in polling by clearing isRreload, and unregisters from
     * EventBus to match the register in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
        }
        isRreload = false;
        EventBus.getDefault().unregister(this);

    }

    /**
     * Shows a fresh spinner, then acts on the invoice status. Status 1 opens the apply screen, 4
     * shows the server message, 6 with a URL opens that page, and any other status shows the
     * message if it is non-blank. orderMenu then restores the action button that openType greyed
     * for id 43.
     */
    public void getInvoiceStatau() {
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据加载中...");
        if (!hud.isShowing()) {
            hud.show();
        }
        JKX_API.getInstance().getInvoiceStatau(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(Object value) {
                try {
                    InvoiceStatuBean invoiceStatuBean = (InvoiceStatuBean) value;
                    // The code is compared as a string here, unlike the numeric HttpResult codes
                    // elsewhere; a body that is not an InvoiceStatuBean ends in the catch block.
                    if (invoiceStatuBean.code.equals("200")) {
                        if (invoiceStatuBean.data != null) {
                            if (invoiceStatuBean.data.status == 1) {
                                Intent intent = new Intent(mActivity, InvoiceToApplyActivity.class);
                                intent.putExtra("orderId", mOrderId);
                                startActivity(intent);
                            } else if (invoiceStatuBean.data.status == 4) {
                                new IosPopupDialog(mContext).setTitle("开票提示").setMessage(invoiceStatuBean.data.msg).setDialogCancelable(false).setPositiveButton("我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();

                            } else if (invoiceStatuBean.data.status==6 && StringUtils.isNotBlank(invoiceStatuBean.data.url)){
                                if (StringUtils.isNotBlank(invoiceStatuBean.data.url)){
                                    Intent intent = new Intent(mActivity, OtherWebActivity.class);
                                    intent.putExtra("titleStr", "");
                                    intent.putExtra("url", invoiceStatuBean.data.url);
                                    startActivity(intent);
                                }else{
                                    ToastUtil.show("url为空");
                                }


                            }
                            else {
                                if (StringUtils.isNotBlank(invoiceStatuBean.data.msg)) {
                                    new IosPopupDialog(mContext).setTitle("开票提示").setDialogCancelable(false).setMessage(invoiceStatuBean.data.msg).setPositiveButton("我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                                }
                            }
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The spinner is dismissed in finally so that a failed cast or dialog still
                    // clears it before orderMenu runs.
                    if (hud != null) {
                        try {
                            hud.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                }
                orderMenu();

            }
            @Override
            public void onError(Throwable e) {
                LogUtils.e("onError");
                if (hud != null) {
                    try {
                        hud.dismiss();
                    } catch (Exception ex) {
                    }
                }
                orderMenu();

            }
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 查库存
     */
    private void checkStock() {
        // Checks whether stock lookup is allowed. Code 200 opens the stock screen; otherwise the
        // server message appears in one dialog built up front. Both outcomes, and network errors,
        // refresh the menu to undo openType's greyed state for id 36.
        IosPopupDialog topDialog = new IosPopupDialog(mContext);
        JKX_API.getInstance().verify(mOrderId, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> value) {
                if (value.getCode() == 200) {
                    Intent intent = new Intent(mActivity, CheckStockActivity.class);
                    intent.putExtra("orderId", mOrderId);
                    startActivity(intent);
                } else {

                    topDialog.setMessage(value.getMsg());
                    topDialog.setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    topDialog.show();
                }
                orderMenu();
            }

            @Override
            public void onError(Throwable e) {
                topDialog.setMessage("服务器连接失败");
                topDialog.setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                topDialog.show();
                orderMenu();

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 校验图片是否上传完
     */
    private void checkImgNode() {
        // Uses the shared spinner and checks whether all repair photos are uploaded. checkImg 1
        // goes to the finish screen with type 0, checkImg 0 offers to open the upload screen, and
        // other values show nothing. A non-200 code shows the server message.
        if (hud != null) {
            hud.show();
        }
        JKX_API.getInstance().checkImgNode(mOrderId, new Observer<HttpResult<CheckImgEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(HttpResult<CheckImgEntity> value) {

                if (value != null) {
                    if (value.getCode() == 200) {
                        Integer checkImg = value.getData().checkImg;
                        // checkImg is an Integer, so these comparisons unbox it; a 200 response
                        // whose data or checkImg is null ends up in onError rather than here.
                        if (checkImg == 1) {//校验成功
                            ARouter.getInstance().build("/app/maintationfinish")
                                    .withString("mOrderId", mOrderId)
                                    .withInt("type", 0)
                                    .withString("title", mTitle)
                                    .navigation();
                        } else if (checkImg == 0) {
                            new IosPopupPhoneDialog(mContext).setTitle("提示").setMessage("图片未传完，无法完成订单维修，是否现在去上传图片？")
                                    .setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setPositiveButton("去上传图片", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getContext(), PictureUpLoadActivity.class);
                                            intent.putExtra("mOrderId", mOrderId);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        }

                    } else {
                        ToastUtil.show(value.getMsg());
                    }
                }

                orderMenu();
                if(hud!=null){
                    hud.dismiss();
                }

            }
            @Override
            public void onError(Throwable e) {
                ToastUtil.show("服务器连接失败，请重新点击");

                if(hud!=null){
                    hud.dismiss();
                }
                orderMenu();

            }
            @Override
            public void onComplete() {
            }
        });
    }

    /*
    检查是否有相同待办
     */
    private void todoCheckRepeat() {
        if (hud != null) {
            hud.show();
        }
        JKX_API.getInstance().todoCheckRepeat(mOrderId, new Observer<HttpResult<TdCheckEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<TdCheckEntity> value) {
                if (value != null) {
                    if (value.getCode() == 200) {
                        if (value.getData() != null) {
                            showTodoCheckRepeat(value.getData().repeat, value.getData().id);
                        } else {
                            showTodoCheckRepeat(false, null);
                        }
                    } else {
                        showTodoCheckRepeat(false, null);
                    }
                } else {
                    showTodoCheckRepeat(false, null);
                }
                if (hud != null) {
                    hud.dismiss();
                }
                orderMenu();

            }

            @Override
            public void onError(Throwable e) {
                showTodoCheckRepeat(false, null);
                if (hud != null) {
                    hud.dismiss();
                }
                orderMenu();

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 显示是否存在待办
     */
    private void showTodoCheckRepeat(boolean isRepeat, Integer todoId) {
        if (isRepeat) {
            new IosPopupPhoneDialog(mContext)
                    .setTitle("提示")
                    .setMessage("当前订单存在未完成的待办事项，如需添加，可在原待办中添加备注")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("去添加备注", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (todoId != null) {
                                ARouter.getInstance().build("/app/addtodosdetail")
                                        .withString("todoId",todoId.toString())
                                        .navigation();
                            } else {
                                ARouter.getInstance().build("/app/addtodoslist")
                                        .withString("orderId", mOrderId)
                                        .withString("handleStatu", "1")
                                        .withString("todoStatus", "待处理")
                                        .navigation();
                            }
                        }
                    })
                    .show();
        } else {
            ARouter.getInstance().build("/app/addtodos")
                    .withString("orderId", mOrderId)
                    .navigation();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null){
            mWebView.reload();
        }
        isNowActivity = true;
        openElec(mContext, mOrderId);
        orderMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        isNowActivity = false;
        if (iosPopupPhoneDialog != null) {
            iosPopupPhoneDialog.dismiss();
        }
    }

    //是否需要录入imei或者电子签字
    private void templateNeed() {
        // Asks whether stage 1 of the e-signature is required. If it is needed and not yet chosen,
        // the signature screen opens. Any other answer, a null body or a network error continues
        // to openImei.
        JKX_API.getInstance().templateNeed(mOrderId, "1", new Observer<HttpResult<ElecNeedEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ElecNeedEntity> v) {

                if (v != null) {
                    if (v.getData() != null){
                        if (v.getData().need && !v.getData().choose){
                            ARouter.getInstance().build("/app/elec")
                                    .withString("orderId", mOrderId)
                                    .withString("stage", "1")
                                    .navigation();
                        } else {
                            openImei();
                        }
                    } else {
                        openImei();
                    }
                } else {
                    openImei();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e);
                openImei();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 可免录IMEI时直接开始维修，否则进入IMEI上传页面
    public void openImei() {

        // When the server allows skipping the IMEI (ignore == 1), the repair starts with an empty
        // IMEI; otherwise the IMEI upload screen opens. A null response does nothing, and a
        // network error opens the upload screen.
        JKX_API.getInstance().mNeedImeiIgnore(mOrderId, new Observer<Cxe>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Cxe v) {

                if (v != null) {
                    if (v.data != null &&  v.data.ignore == 1){
                        updateIMEI("");

                    } else {
                        Intent intent = new Intent(mContext, UploadImeiActivity.class);
                        intent.putExtra("orderId", mOrderId);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {

                Intent intent = new Intent(mContext, UploadImeiActivity.class);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @SuppressLint("CheckResult")
    private void updateIMEI(String data) {
        // Replaces the shared spinner, which StartRepair or SureStartRepair dismiss when their
        // response arrives.
        hud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("数据上传中...");
        hud.show();

        StartRepair(data);//开始维修
    }
    //开始维修
    private void StartRepair(String imei) {

        // Step 1 of starting a repair sends the current location. On code 0 with a "type"
        // containing "dialog" and a non-blank info text, the user must confirm before step 2 runs.
        // Code 0 with another type shows the message as a toast. Any other code only dismisses the
        // spinner.
        double currentLat = NewLocationService.getCurrentLat();
        double currentLng = NewLocationService.getCurrentLng();
        JKX_API.getInstance().orderStartRepair(mOrderId, 1, currentLng, currentLat, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                HttpResult httpResult = (HttpResult) value;
                if (httpResult.getCode() == 0) {
                    String type = (String) ((Map) httpResult.getData()).get("type");
                    if (type.contains("dialog")) {
                        String info = (String) ((Map) httpResult.getData()).get("info");
                        if (StringUtils.isNotBlank(info)) {
                            IosPopupPhoneDialog dialog = new IosPopupPhoneDialog(mActivity);
                            dialog.setTitle("提示");
                            dialog.setDialogCancelable(false);
                            dialog.setMessage(info);

                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling only refreshes the menu, leaving the repair
                                    // unstarted.
                                    orderMenu();
                                }
                            });

                            dialog.setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SureStartRepair(imei);
                                }
                            });
                            dialog.show();
                        }

                    } else {
                        ToastUtils.showShort(httpResult.getMsg());
                    }
                }

                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort("网络请求失败");

                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    //确定开始维修
    private void SureStartRepair(String imei) {
        double currentLat = NewLocationService.getCurrentLat();
        double currentLng = NewLocationService.getCurrentLng();
        // Step 2 confirms the start with flag 2; only code 0 moves on to submitting the IMEI, and
        // other codes show the server message or a generic failure toast.
        JKX_API.getInstance().orderStartRepair(mOrderId, 2, currentLng, currentLat, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                if (hud != null) {
                    hud.dismiss();
                }
                HttpResult httpResult = (HttpResult) value;
                if (httpResult.getCode() == 0) {
                    submitImei(imei);
                } else if (StringUtils.isNotBlank(httpResult.getMsg())) {
                    ToastUtils.showShort(httpResult.getMsg());
                } else {
                    ToastUtil.show("提交失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }
                ToastUtils.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }



    //提交imei
    private void submitImei(String imei) {
        // A blank IMEI skips the request and posts both refresh events directly. In the chain from
        // openImei the value is the empty string, so that branch is the one taken there.
        if (StringUtils.isNotBlank(imei)) {
            JKX_API.getInstance().submitIMEI(mOrderId, imei, new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object value) {
                    if (hud != null) {
                        hud.dismiss();
                    }
                    HttpResult httpResult = (HttpResult) value;
                    if (httpResult.getCode() == 0) {
                        // These two strings reach receiveEventBus and even(), which reload the
                        // page and menus of every registered order fragment.
                        EventBus.getDefault().post("updateOrder");
                        EventBus.getDefault().post("reload_Order_data");
                    } else {
                        ToastUtil.showShort(httpResult.getMsg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (hud != null) {
                        hud.dismiss();
                    }
                    ToastUtil.showShort("网络请求失败");
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            EventBus.getDefault().post("updateOrder");
            EventBus.getDefault().post("reload_Order_data");
        }
    }

    //  打开电子签的方法，2秒内只触发一次
    private long lastElecOpenTime = 0;

    /**
     * 是否需要电子签
     */
    public void openElec(Context mContext, final String orderid) {
        // Returns at once while paused. Otherwise at most one check runs per 2000 ms. Example:
        // calls at 1000, 2500 and 3100 ms run, skip and run. Existing prompts are closed and the
        // check starts after 300 ms.
        if (!isNowActivity) {
            return;
        }


        long time = System.currentTimeMillis();
        if ((time - lastElecOpenTime) > 2000) {
            lastElecOpenTime = time;

        } else {
            return;
        }
        try {
            if (iosPopupPhoneDialog != null) {
                iosPopupPhoneDialog.dismiss();
            }
            if (iosWxDialog != null) {
                iosWxDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        DialogUtils.removeDialog(mContext);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkElecPending(mContext, orderid);


            }
        }, 300);
    }

    private void checkElecPending(Context mContext, final String orderid) {
        // When a signature is needed and not chosen, shows a non-cancelable prompt. Stage 1 opens
        // the start screen, stage 2 the signature screen, and any other stage the work card. The
        // field is cleared after the click so onPause and openElec stop dismissing it.
        JKX_API.getInstance().checkElect(orderid, new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<QmCodeUrl> value) {

                if (value != null && value.getData() != null) {
                    final QmCodeUrl qmCodeUrl = value.getData();
                    if (qmCodeUrl.need && !qmCodeUrl.choose) {
                        iosPopupPhoneDialog = new IosPopupPhoneDialog(mContext);
                        iosPopupPhoneDialog.setDialogCancelable(false);
                        iosPopupPhoneDialog.setTitle("提示");
                        iosPopupPhoneDialog.setMessage("你有服务单待完成");
                        iosPopupPhoneDialog.setPositiveButton("立即处理", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (iosPopupPhoneDialog != null) {
                                    iosPopupPhoneDialog.dismiss();
                                }
                                if (qmCodeUrl.stage == 1) {
                                    ARouter.getInstance().build("/app/elecstart")
                                            .withString("orderId", orderid)
                                            .withString("stage", "1")
                                            .navigation();
                                } else if (qmCodeUrl.stage == 2) {
                                    ARouter.getInstance().build("/app/elec")
                                            .withString("orderId", orderid)
                                            .withString("stage", "2")
                                            .navigation();
                                } else {
                                    ARouter.getInstance().build("/app/workCardDetail")
                                            .withString("orderId", orderid)
                                            .navigation();
                                }
                                iosPopupPhoneDialog = null;
                            }
                        });
                        iosPopupPhoneDialog.show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void shareInfo() {
        // Code 200 with sharing enabled opens the share dialog with the URL and content (empty
        // string when absent). Code 10001 shows the message in a blocking dialog, and other codes
        // show it as a toast. orderMenu then clears openType's greyed state for id 52.
        if (this.hud != null) {
            this.hud.show();
        }
        JKX_API.getInstance().shareInfo(mOrderId, new Observer<HttpResult<ShareInfoEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ShareInfoEntity> httpResult) {
                if (httpResult != null) {
                    if (httpResult.getCode() == 200) {
                        if (httpResult.getData().share) {
                            String content = "";
                            if (httpResult.getData().content != null && StringUtils.isNotBlank(httpResult.getData().content)) {
                                content = httpResult.getData().content;
                            }
                            openDialog(httpResult.getData().url, content);
                        }
                    } else if (httpResult.getCode() == 10001) {
                        if (StringUtils.isNotBlank(httpResult.getMsg())) {
                            tipsMsg(httpResult.getMsg());
                        }
                    } else if (StringUtils.isNotBlank(httpResult.getMsg())) {
                        ToastUtil.show(httpResult.getMsg());
                    }
                }

                orderMenu();
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }
                orderMenu();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void openDialog(String imgCode, final String content) {

        // The first argument is the share URL from shareInfo. Confirming checks for shares, and
        // whether content was non-blank becomes the isdate flag passed on to isCoupon and the
        // photo upload route.
        DialogUtils.showMaintainDialog(getActivity(), imgCode, content, "已分享，拍照上传", new CallBackDialog() {
            @Override
            public void onSure() {
                shareList(StringUtils.isNotBlank(content));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void tipsMsg(String msg) {
        new IosPopupPhoneDialog(mContext)
                .setDialogCancelable(false)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", view -> {
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void menuData(MenuEvent menuEvent) {
        MenuBean menuBean = menuEvent.menuBean;
        openType(menuBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void couponDialog(CouponDEvent couponDEvent) {
    }

    /**
     * 检查是否有未使用的优惠券
     */
    private void isCoupon(boolean isdate) {
        // With an unused coupon, the user can open the coupon screen or go to photo upload without
        // it. No coupon or a failed request goes straight to photo upload, always carrying isdate
        // as "isData".
        if (this.hud != null) {
            this.hud.show();
        }
        JKX_API.getInstance().checkCoupon(mOrderId, new Observer<HttpResult<CheckCouponEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<CheckCouponEntity> httpResult) {
                if (httpResult != null && httpResult.getCode() == 200 && httpResult.getData() != null && httpResult.getData().coupon) {
                    IosPopupPhoneDialog topDialog = new IosPopupPhoneDialog(mContext);
                    topDialog.setTitle("优惠券未使用")
                            .setMessage("有优惠券未使用，上传分享立减后无法再使用优惠券，是否立即使用？")
                            .setPositiveButton("立即使用", view -> {
                                Intent intent = new Intent(OrderInfo_Web_Fragment.super.getContext(), CouponActivity.class);
                                intent.putExtra("coupon", true);
                                intent.putExtra("isdata", isdate);
                                intent.putExtra("mOrderId", mOrderId);
                                startActivity(intent);
                            })
                            .setNegativeButton("不再使用", view -> {
                                ARouter.getInstance().build("/app/payphotoupload")
                                        .withBoolean("isData", isdate)
                                        .withString("orderId", mOrderId)
                                        .navigation();
                            })
                            .show();
                } else {
                    ARouter.getInstance().build("/app/payphotoupload")
                            .withBoolean("isData", isdate)
                            .withString("orderId", mOrderId)
                            .navigation();
                }
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("请求失败！");
                if (hud != null) {
                    hud.dismiss();
                }
                ARouter.getInstance().build("/app/payphotoupload")
                        .withBoolean("isData", isdate)
                        .withString("orderId", mOrderId)
                        .navigation();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void shareList(boolean isdate) {
        // A non-empty share list moves on to the coupon check. An empty list shows a blocking
        // dialog whose button calls shareInfo again, so the user goes back to the share dialog
        // until someone has scanned.
        if (this.hud != null) {
            this.hud.show();
        }
        JKX_API.getInstance().shareList(mOrderId, new Observer<HttpResult<ShareInfoEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<ShareInfoEntity> httpResult) {
                if (httpResult != null) {
                    if (httpResult.getCode() == 200) {
                        if (httpResult.getData() != null && httpResult.getData().list != null && httpResult.getData().list.size() > 0) {
                            isCoupon(isdate);
                        } else {
                            new IosPopupPhoneDialog(mContext)
                                    .setDialogCancelable(false)
                                    .setTitle("未扫码分享")
                                    .setMessage("无用户扫码分享，不能拍照上传，请引 导客户扫码分享后再操作")
                                    .setPositiveButton("确定", view -> {
                                        shareInfo();
                                    })
                                    .show();
                        }
                    } else if (StringUtils.isNotBlank(httpResult.getMsg())) {
                        ToastUtil.show(httpResult.getMsg());
                    }
                }
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show("请求失败！");
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void zbzdDialog() {
        // A payment way of 0 means the user must pick one: the negative button sends 2 and the
        // positive sends 1. Any other server value is passed through as is. Errors are ignored.
        JKX_API.getInstance().defaultPaymentWay(mOrderId, new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<QmCodeUrl> httpResult) {
                if (httpResult.getCode() == 200 && httpResult.getData() != null) {
                    try {
                        if (httpResult.getData().paymentWay == 0) {
                            IosDelPopupDialog dialog = new IosDelPopupDialog(mContext);
                            dialog.setTitle("微信转单");
                            dialog.setMessage("请选择本订单的结算方式");
                            dialog.setNegativeButton("信息费", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    zbzd(2);
                                }
                            });
                            dialog.setPositiveButton("全款", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    zbzd(1);
                                }
                            });
                            dialog.show();
                        } else {
                            zbzd(httpResult.getData().paymentWay);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void zbzd(int paymentWay) {
        // Requests a transfer link with type 2 and sends it as a text message to a WeChat chat.
        // The timestamp transaction tells requests apart in the SDK's reply.
        JKX_API.getInstance().payCommission2(mOrderId, 2, paymentWay, new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<QmCodeUrl> httpResult) {
                if (httpResult.getCode() == 200 && httpResult.getData() != null && StringUtils.isNotBlank(httpResult.getData().url)) {
                    try {
                        IWXAPI api;
                        api = WXAPIFactory.createWXAPI(getContext(), CommonData.WEIXIN_APPID);
                        String url = httpResult.getData().url;
                        WXTextObject textObj = new WXTextObject();

                        textObj.text = url;

                        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
                        WXMediaMessage mediaMessage = new WXMediaMessage();
                        mediaMessage.mediaObject = textObj;
                        //发送文本类型的消息时，title字段不起作用
                        mediaMessage.title = "";
                        mediaMessage.description = url;

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "" + System.currentTimeMillis();//transaction字段用于唯一标识一个请求
                        req.message = mediaMessage;


                        // Setting the thumbnail after req.message is assigned still works because
                        // the request holds the same message object.
                        mediaMessage.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        // 调用api接口，发送数据到微信
                        api.sendReq(req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 支付佣金
     */
    private void payCommission() {
        // Requests the commission payment URL with type 1 and opens it with the system viewer.
        // Other responses show the server message in one dialog. orderMenu runs only after a
        // response, not after a network error.
        IosPopupDialog topDialog = new IosPopupDialog(mContext);
        JKX_API.getInstance().payCommission(mOrderId, 1, new Observer<HttpResult<QmCodeUrl>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<QmCodeUrl> value) {
                if (value.getCode() == 200 && value.getData() != null && StringUtils.isNotBlank(value.getData().url)) {
                    try {
                        Uri uri = Uri.parse(value.getData().url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    topDialog.setMessage(value.getMsg());
                    topDialog.setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    topDialog.show();
                }
                orderMenu();
            }

            @Override
            public void onError(Throwable e) {
                topDialog.setMessage("服务器连接失败");
                topDialog.setPositiveButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                topDialog.show();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Fetches the newer menu and updates the action buttons. Failures leave the previous buttons
     * as they were. Example: a first entry with blank name and remark "R" shows "R" as the main
     * text and hides the tip.
     */
    public void orderMenu() {
        JKX_API.getInstance().orderMenu(mOrderId, new Observer<HttpResult<OrderMenu>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<OrderMenu> value) {
                // Skips updating views when the context was lost before the response arrived.
                if (mContext == null) return;
                if (value != null) {
                    try {
                        OrderMenu data = value.getData();
                        if (data != null) {
                            moreMenus = data.more_menus;
                            mainMenus = data.main_menus;

                            if (mainMenus != null && mainMenus.size() > 0) {
                                mCommonTv.setText(mainMenus.get(0).name);
                                mCommonTips.setVisibility(View.GONE);
                                if (StringUtils.isNotBlank(mainMenus.get(0).remark)) {
                                    mCommonTips.setVisibility(View.VISIBLE);
                                    mCommonTips.setText(mainMenus.get(0).remark);
                                    if (StringUtils.isBlank(mainMenus.get(0).name)) {
                                        mCommonTv.setVisibility(View.VISIBLE);
                                        mCommonTips.setVisibility(View.GONE);
                                        mCommonTv.setText(mainMenus.get(0).remark);
                                    }
                                }

                                // Re-enables the left button that openType may have greyed; a
                                // first entry without an id gets the grey background but stays
                                // clickable, and openType then ignores it.
                                mCommonLeft.setEnabled(true);
                                mCommonLeft.setClickable(true);
                                if (mainMenus.get(0).id != null) {
                                    mCommonLeft.setBackground(getResources().getDrawable(R.drawable.order_22));
                                } else {
                                    mCommonLeft.setBackground(getResources().getDrawable(R.drawable.order_22_gary));
                                }
                                // The right button is only turned visible here when a second entry
                                // exists.
                                if (mainMenus.size() > 1) {
                                    mCommonRight.setVisibility(View.VISIBLE);
                                    mCommonRightTv.setText(mainMenus.get(1).name);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void openType(MenuBean menuBean) {
        // Entries without an id are ignored. For the ids listed below, the left button is greyed
        // and shows a processing tip. orderMenu re-enables it once the callbacks of those requests
        // refetch the menu.
        if (menuBean == null || menuBean.id == null) return;
        if (menuBean.id == 11 || menuBean.id == 16 || menuBean.id == 36 || menuBean.id == 43 || menuBean.id == 51 || menuBean.id == 52 || menuBean.id == 54) {
            mCommonLeft.setEnabled(false);
            mCommonLeft.setClickable(false);
            mCommonLeft.setBackground(getResources().getDrawable(R.drawable.order_22_gary));
            mCommonTips.setVisibility(View.VISIBLE);
            mCommonTips.setText("系统处理中，请稍后");
        }
      // Same ids as the legacy menus, with URL and name read from MenuBean; ids not listed fall to
      // default and do nothing.
      switch (menuBean.id) {
            case 11:
                checkImgNode();
                break;
            case 12://修复失败上传
                ARouter.getInstance().build("/app/repairfail").withString("orderId", mOrderId).navigation();
                break;
            case 13:
                openBaseActivity(BaseFragmentActivity.CONFIRM_RECEIPT_V2, mOrderId);
                break;
            case 14://邮寄设备
                ARouter.getInstance().build("/app/maildevices").withString("orderId", mOrderId).navigation();
                break;
            case 15:
                String address15 = menuBean.url.replace("/si/app/", "");
                Intent intent15 = new Intent(mActivity, OtherWebActivity.class);
                intent15.putExtra("titleStr", "转让订单");
                intent15.putExtra("url", AppManager.getInstance().getHost() + address15 + "?orderId=" + mOrderId);
                startActivity(intent15);
                break;
            case 16:
                if (StringUtils.isNotBlank(mOrderId)) {
                    qrcode();
                } else {
                    ToastUtil.show("订单ID为空");
                    // No request runs here, so the menu is refreshed at once to undo the greyed
                    // button.
                    orderMenu();
                }
                break;
            case 21:
                Intent intent = new Intent(super.getContext(), RepairPlanActivity.class);
                intent.putExtra("mOrderId", mOrderId);
                intent.putExtra("mTitle", mTitle);
                startActivity(intent);
                break;
            case 22://跟改上门时间
                Intent intent3 = new Intent(mContext, ChangeVisitTimeActivity.class);
                intent3.putExtra("orderId", mOrderId);
                startActivity(intent3);
                break;
            case 23:
                String address = menuBean.url.replace("/si/app/", "");
                Intent intent2 = new Intent(mActivity, JsWebActivity.class);
                intent2.putExtra("url", AppManager.getInstance().getHost() + address + "?orderId=" + mOrderId);
                intent2.putExtra("title", "配件使用");
                intent2.putExtra("head", "true");
                startActivity(intent2);
                break;

            case 24:
                Intent intent24 = new Intent(mContext, ReportImeiActivity.class);
                intent24.putExtra("orederId", mOrderId);
                startActivity(intent24);
                break;

            case 31://支付平台
                String url = menuBean.url;
                if (StringUtils.isNotBlank(url) && url.contains("http")) {
                    ARouter.getInstance().build("/app/webview").withString("url", url).navigation();
                } else if (StringUtils.isNotBlank(url) && url.contains("jkxe://app")) {
                    AroterUtils.openArouter(getActivity(), url);
                } else {
                    ARouter.getInstance().build("/app/payPlatform").withString("orderId", mOrderId).navigation();
                }
                break;
            case 32://微信扫一扫
                String address32 = menuBean.url.replace("/si/app/", "");
                Intent intent32 = new Intent(mActivity, OtherWebActivity.class);
                intent32.putExtra("titleStr", "微信扫一扫支付");
                intent32.putExtra("url", AppManager.getInstance().getHost() + address32 + "?orderId=" + mOrderId);
                startActivity(intent32);
                break;
            case 33://支付宝扫一扫
                String address33 = menuBean.url.replace("/si/app/", "");
                Intent intent33 = new Intent(mActivity, OtherWebActivity.class);
                intent33.putExtra("titleStr", "支付宝扫一扫支付");
                intent33.putExtra("url", AppManager.getInstance().getHost() + address33 + "?orderId=" + mOrderId);
                startActivity(intent33);
                break;
            case 34:
                String address34 = menuBean.url.replace("/si/app/", "");
                Intent intent34 = new Intent(mActivity, OtherWebActivity.class);
                intent34.putExtra("titleStr", "补差价");
                intent34.putExtra("url", AppManager.getInstance().getHost() + address34 + "?orderId=" + mOrderId);
                startActivity(intent34);
                break;
            case 35://使用优惠券
                Intent intent35 = new Intent(super.getContext(), CouponActivity.class);
                intent35.putExtra("mOrderId", mOrderId);
                startActivity(intent35);
                break;
            case 36:
                checkStock();
                break;
            case 37://直接完成
                ARouter.getInstance().build("/app/maintationfinish").withString("mOrderId", mOrderId).withInt("type", 1).withString("title", mTitle).navigation();
                break;
            case 38:
                ARouter.getInstance().build("/app/thirtyOrderdetail").withString("orderId", mOrderId).navigation();
                break;
            case 41:
                queryOrderTodo();
                break;
            case 42:
                String address42 = menuBean.url.replace("/si/app/", "");
                Intent intent42 = new Intent(mActivity, SafeBuyActivity.class);
                intent42.putExtra("orderId", mOrderId);
                startActivity(intent42);
                break;
            case 43:
                getInvoiceStatau();
                break;
            case 44://拍照上传
                Intent intent44 = new Intent(OrderInfo_Web_Fragment.super.getContext(), PictureUpLoadActivity.class);
                intent44.putExtra("mOrderId", mOrderId);
                startActivity(intent44);
                break;
            case 45:
                String url45 = menuBean.url;
                LogUtils.e("-------send_message:" + url45);
                Intent intent45 = new Intent(mActivity, JsWebActivity.class);
                intent45.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent45.putExtra("titleStr", "发送短信");
                String sendMessageUrl = AppManager.getInstance().getHost().replace("/si/app", "") + url45;
                LogUtils.e("-------send_message:" + sendMessageUrl);
                intent45.putExtra("url", sendMessageUrl);
                startActivity(intent45);
                break;
            case 46:
                Intent intent46 = new Intent(getContext(), GeekSuperActivity.class);
                intent46.putExtra("orderId", mOrderId);
                startActivity(intent46);
                break;
            case 47:  //发起返修
                String address47 = menuBean.url.replace("/si/app/", "");
                Intent intent47 = new Intent(mActivity, OtherWebActivity.class);
                intent47.putExtra("titleStr", "发起返修");
                intent47.putExtra("url", AppManager.getInstance().getHost() + address47 + "?orderId=" + mOrderId);
                startActivity(intent47);
                break;
            case 48:
                HashMap<String, Object> map = new HashMap<>();
                map.put("orderId", mOrderId);
                map.put("type", "3");
                map.put("mobile", mMobile);
                openBaseActivity(BaseFragmentActivity.CONTACT_RESULT, map);
                break;
            case 49:
                String address49 = menuBean.url.replace("/si/app/", "");
                Intent intent49 = new Intent(mActivity, OtherWebActivity.class);
                intent49.putExtra("titleStr", "同城库存");
                intent49.putExtra("url", AppManager.getInstance().getHost() + address49 + "?orderId=" + mOrderId);
                startActivity(intent49);
                break;
            case 50:
                Intent intent50 = new Intent(mActivity, UploadVideoActivity.class);
                intent50.putExtra("orderId", mOrderId);
                startActivity(intent50);
                break;
            case 51:
                todoCheckRepeat();
                break;
            case 52://分享信息
                shareInfo();
                break;
            case 53://品牌分成
                if (StringUtils.isNotBlank(menuBean.url)) {
                    Intent intent53 = new Intent(mContext, JsWebActivity.class);
                    // The user id is read as a float from preferences and truncated to an int
                    // before it goes into the brand page URL.
                    int i = (int) SpUtils.getFloat(getContext(), "UserId", 0.0F).floatValue();
                    String userId = StringUtils.valueOf(i);
                    intent53.putExtra("url", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/order/brands.html?userId=" + userId);
                    intent53.putExtra("title", menuBean.name);
                    startActivity(intent53);
                }
                break;
            case 54:
                payCommission();
                break;
            case 55:
                 url = menuBean.url;
                // Builds the host without "si/app/", then "h5/", then the item URL. Example: item
                // "a.html" gives that host followed by "h5/a.html".
                ARouter.getInstance().build("/app/webview").withString("url", AppManager.getInstance().getHost().replace("si/app/", "") + "h5/" + url).navigation();
                break;
            case 56: //备注
                ARouter.getInstance().build("/app/remark_new").withString("orderId", mOrderId).navigation();
                break;
            case 57: //app公共
                 url = menuBean.url;
                ARouter.getInstance().build("/app/webview").withString("url", url).navigation();
                break;
            case 58: //H5公共
                 url = AppManager.getInstance().getHost().replace("si/app/", "") + menuBean.url;
                ARouter.getInstance().build("/app/webview").withString("url", url).navigation();
                break;
            case 59: //直接转单
                zbzdDialog();
                break;
            case 60:
                 url = AppManager.getInstance().getHost().replace("si/app/", "") + menuBean.url;
                ARouter.getInstance().build("/app/webview").withString("url", url).navigation();
                break;
            case 61: //任务重启
                showReStart();
                break;
            default:
                break;
        }
    }

    /**
     * Id of the current QR sign-in request, polled by siginResult.
     */
    private String requestId;
    IosPopupPhoneDialog iosqr;
    private IosImagePopupDialog3 iosImage3;
    private IosImagePopupDialog2 iosImage;
    private IosPopupPhoneDialog iosPopupPhoneDialog;
    private IosPopupPhoneDialog iosWxDialog;


    /**
     * Requests a QR code so the customer can confirm the visit, sending 0.0 for both coordinates
     * when latitude equals Double.MIN_VALUE. A URL shows the QR dialog and starts polling. Only a
     * distance warning asks to continue to IMEI upload. Neither leads to templateNeed.
     */
    private void qrcode() {
        double currentLat = NewLocationService.getCurrentLat();

        double currentLng = NewLocationService.getCurrentLng();
        if (Double.MIN_VALUE == currentLat) {
            currentLng = 0.0;
            currentLat = 0.0;
        }
        LogUtils.e(currentLat);
        LogUtils.e(currentLng);

        JKX_API.getInstance().siginQrcode(mOrderId, currentLng, currentLat, new Observer<QrCodeData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QrCodeData qrCodeData) {

                if (qrCodeData.code.equals("200")) {
                    if (iosImage != null) {
                        iosImage.dismiss();
                    }
                    if (qrCodeData.data != null) {
                        if (StringUtils.isNotBlank(qrCodeData.data.url)) {
                            // Setting the flag before the dialog opens lets polling start;
                            // closing, skipping, a 501 or 401 result, or destroying the view
                            // clears it.
                            isRreload = true;
                            iosImage = new IosImagePopupDialog2(mContext);
                            iosImage.setDialogCancelable(false);
                            iosImage.setTitle("邀请客户通过微信扫码确认上门");

                            iosImage.setAlarm(qrCodeData.data.distance);
                            iosImage.setBigView(qrCodeData.data.url, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            iosImage.setRefush(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            iosImage.setNoClose(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isRreload = false;
                                    orderMenu();
                                }
                            });
                            iosImage.setNext(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    siginSkip();
                                }
                            });

                            iosImage.show();
                            requestId = qrCodeData.data.requestId;

                            if (StringUtils.isNotBlank(requestId)) {
                                // The first status poll runs one second after the dialog opens,
                                // and siginResult schedules each later poll itself.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        siginResult();
                                    }
                                }, 1000);
                            }


                        } else if (StringUtils.isNotBlank(qrCodeData.data.distance)) {

                            // The confirm button of the distance warning goes straight to IMEI
                            // upload, skipping templateNeed.
                            iosqr = new IosPopupPhoneDialog(mContext).setMessage(qrCodeData.data.distance).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orderMenu();
                                    iosqr.dismiss();
                                }
                            }).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iosqr.dismiss();
                                    Intent intent = new Intent(mContext, UploadImeiActivity.class);
                                    intent.putExtra("orderId", mOrderId);
                                    startActivity(intent);

                                }
                            });
                            iosqr.show();
                        } else {
                            templateNeed();
                        }
                    } else {
                        templateNeed();
                    }
                } else {
                    // On a non-200 code the dialog opens in its no-data state: retry calls qrcode
                    // again, and next skips the sign-in.
                    if (iosImage != null) {
                        iosImage.dismiss();
                    }
                    iosImage = new IosImagePopupDialog2(mContext);
                    iosImage.setDialogCancelable(false);
                    iosImage.setTitle("邀请客户通过微信扫码确认上门");
                    iosImage.setNoData(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qrcode();
                        }
                    });
                    iosImage.setNext(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            siginSkip();
                        }
                    });
                    iosImage.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iosImage != null) {
                    iosImage.dismiss();
                }
                iosImage = new IosImagePopupDialog2(mContext);
                iosImage.setDialogCancelable(false);

                iosImage.setNoData(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        qrcode();
                    }
                });
                iosImage.setTitle("邀请客户通过微信扫码确认上门");
                iosImage.setNext(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        siginSkip();
                    }
                });
                iosImage.show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 下一步
     */
    private void siginSkip() {
        // Stops polling and refreshes the menu before the request. Code 200 closes the dialog and
        // continues to templateNeed, 501 shows the error inside the dialog, and other codes appear
        // as toasts.
        isRreload = false;
        orderMenu();
        JKX_API.getInstance().siginSkip(mOrderId, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                if (iosImage != null) {
                    // The next button is enabled again once any response arrives, so the user can
                    // try again after an error.
                    iosImage.setNextEnable(true);

                }
                if (hud != null) {
                    hud.dismiss();
                }
                HttpResult value = (HttpResult) o;
                if (value.getCode() == 200) {
                    iosImage.dismiss();
                    templateNeed();
                } else if (value.getCode() == 501) {
                    iosImage.setError(value.getMsg());

                } else {
                    ToastUtil.show(value.getMsg());

                }
            }

            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }
                if (iosImage != null) {
                    iosImage.setNextEnable(true);
                }
                ToastUtil.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Polling switch checked by siginResult before every poll. It starts true, but a poll only
     * happens once qrcode has stored a request id.
     */
    private boolean isRreload = true;

    private void siginResult() {

        // Polls the sign-in result every second. "success" closes the dialog and continues to
        // templateNeed, while any other result, unknown code or network error schedules the next
        // poll. 501 and 401 stop polling, and 401 also turns the dialog into a retry. Example:
        // pending, pending, success means three polls about a second apart.
        if (StringUtils.isBlank(requestId) || !isRreload) {
            return;
        }
        JKX_API.getInstance().siginResult(mOrderId, requestId, new Observer<QrCodeData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QrCodeData qrCodeData) {
                if (hud != null) {
                    hud.dismiss();
                }
                if (qrCodeData.code.equals("200")) {
                    if (qrCodeData.data.result.equals("success")) {
                        iosImage.dismiss();
                        templateNeed();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked again when the delayed poll fires, because
                                // closing or skipping may have happened during the wait.
                                if (isRreload) {
                                    siginResult();
                                }
                            }
                        }, 1000);
                    }
                } else if (qrCodeData.code.equals("501")) {
                    iosImage.setError(qrCodeData.msg);
                    isRreload = false;
                } else if (qrCodeData.code.equals("401")) {
                    isRreload = false;
                    iosImage.setNoData(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qrcode();
                        }
                    });
                    iosImage.setError(qrCodeData.msg);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRreload) {
                                siginResult();
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable e) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRreload) {
                            siginResult();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //启动扫码支付
    private void loadQRData() {
        // On code "200" with a URL, shows a cancelable payment QR dialog with the price in its
        // title; its next button opens the stock screen. Other codes and errors show nothing.
        JKX_API.getInstance().promotionQRCode(mOrderId, new Observer<QrCodeData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(QrCodeData qrCodeData) {
                if (qrCodeData.code.equals("200")) {
                    if (iosImage3 != null) {
                        iosImage3.dismiss();
                    }
                    if (qrCodeData.data != null && StringUtils.isNotBlank(qrCodeData.data.url)) {
                        iosImage3 = new IosImagePopupDialog3(mContext);
                        iosImage3.setDialogCancelable(true);
                        iosImage3.setTitle("当前订单需支付￥" + qrCodeData.data.paymentPrice);
                        iosImage3.setMessage("请向用户出示二维码，使用美团App\n扫码购买团单享优惠");
                        iosImage3.setAlarm(qrCodeData.data.distance);

                        iosImage3.setBigView(qrCodeData.data.url, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        iosImage3.setRefush(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        iosImage3.setNoClose(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iosImage3.dismiss();
                            }
                        });
                        iosImage3.setNext(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, CheckStockActivity.class);
                                intent.putExtra("orderId", mOrderId);
                                startActivity(intent);
                            }
                        });

                        iosImage3.show();

                    }

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showReStart(){
        // Asks for confirmation before restarting the order; only the continue button sends the
        // request.
        new IosPopupPhoneDialog(mContext).setTitle("提示").setMessage("确定要重启此订单吗？")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("继续重启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restart();
                    }
                })
                .show();
    }
    private void restart(){
        if (this.hud != null) {
            this.hud.show();
        }
        // Code 200 or 0 reloads the page, and code 500 with a message shows it as a toast. Other
        // codes and network errors only dismiss the spinner.
        JKX_API.getInstance().restart(mOrderId, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> value) {
                if (hud != null) {
                    hud.dismiss();
                }
                if (value.getCode() == 200 || value.getCode() == 0) {
                    mWebView.reload();
                }
                if (value.getCode() == 500 && StringUtils.isNotBlank(value.getMsg())) {
                    ToastUtil.show(value.getMsg());
                }

            }


            @Override
            public void onError(Throwable e) {
                if (hud != null) {
                    hud.dismiss();
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
