/*
 * Fills a route table for the "app" group of the ARouter library: its single method, loadInto,
 * puts one RouteMeta per path into a map supplied by the caller, and each entry points at an
 * activity class. The class keeps no state of its own and writes only to the map it is given, so
 * the caller owns the table and decides when the group is loaded. Every entry uses the same group
 * name, route type and trailing settings; only the path key, the stored path and the target class
 * vary.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belviza.jikexiu.jkx2018.tools.arouter.CommonFragmentActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ContactRemarkActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecNextActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecQmActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecServiceActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecStartActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ElecStartEndActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeekSuperListActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.GeneralizePeopleActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.InvoiceToApplyActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.MailDeviceV2Activity;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.NoticeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.Order2DetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.OrderMapActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.PromoteActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.RankingActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ReminderDetailsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.RepairFailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SafeBuyDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SettingActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.addmatter.MattersDealActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.addmatter.NewItemsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.addmatter.OrderAdditionsActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.addmatter.SettingToDoTimeActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.ocr.ConfirmReceipActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDiffPirceActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderListActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.PayActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.PhotoUploadActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.ThirtyOrderDetailActivty;
import com.belviza.jikexiu.jkx2018.ui.activity.reconsitution.MaintainFinishActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.reconsitution.SandardMalfunctionActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.AddTodoActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoCmActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.todo.TodoListActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.web.WebScanImeiActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;

import java.util.Map;

/**
 * Implements IRouteGroup so the router can ask this group for its routes. It has no fields, so
 * several instances, or repeated calls to loadInto, produce the same entries.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Writes 41 entries into atlas with Map.put, so an entry already present under the same key is
   * replaced rather than kept. All keys here are distinct, and each starts with "/app/", matching
   * the group name "app" passed to every build call.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each RouteMeta.build call takes the route type, the target class, the stored path, the
    // group, a null parameter-type map, priority -1 and Integer.MIN_VALUE as the extra value. The
    // three trailing arguments are identical in every entry here, so no route in this group
    // differs from another in those settings.
    atlas.put("/app/accessories", RouteMeta.build(RouteType.ACTIVITY, SActivity.class, "/app/accessories", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/addtodocommon", RouteMeta.build(RouteType.ACTIVITY, TodoCmActivity.class, "/app/addtodocommon", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/addtodos", RouteMeta.build(RouteType.ACTIVITY, AddTodoActivity.class, "/app/addtodos", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/addtodosdetail", RouteMeta.build(RouteType.ACTIVITY, TodoDetailActivity.class, "/app/addtodosdetail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/addtodoslist", RouteMeta.build(RouteType.ACTIVITY, TodoListActivity.class, "/app/addtodoslist", "app", null, -1, Integer.MIN_VALUE));
    // Here the map key keeps its capitals ("/app/backToOrderDetail") while the stored path is all
    // lower case. Map lookups match keys exactly, so a lookup in this map must use the mixed-case
    // key to find this entry. The same split holds for the other keys below that contain capitals.
    atlas.put("/app/backToOrderDetail", RouteMeta.build(RouteType.ACTIVITY, Order2DetailActivity.class, "/app/backtoorderdetail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/commomfragment", RouteMeta.build(RouteType.ACTIVITY, CommonFragmentActivity.class, "/app/commomfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/confirmrecepair", RouteMeta.build(RouteType.ACTIVITY, ConfirmReceipActivity.class, "/app/confirmrecepair", "app", null, -1, Integer.MIN_VALUE));
    // The key "/app/elec" maps to ElecStartEndActivity, while "/app/elecstart" further down maps
    // to ElecStartActivity. Path names do not follow class names, so read the target class from
    // this table rather than inferring it from a path.
    atlas.put("/app/elec", RouteMeta.build(RouteType.ACTIVITY, ElecStartEndActivity.class, "/app/elec", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/elecnext", RouteMeta.build(RouteType.ACTIVITY, ElecNextActivity.class, "/app/elecnext", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/elecqm", RouteMeta.build(RouteType.ACTIVITY, ElecQmActivity.class, "/app/elecqm", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/elecstart", RouteMeta.build(RouteType.ACTIVITY, ElecStartActivity.class, "/app/elecstart", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/geeksupers", RouteMeta.build(RouteType.ACTIVITY, GeekSuperActivity.class, "/app/geeksupers", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/geeksuperslist", RouteMeta.build(RouteType.ACTIVITY, GeekSuperListActivity.class, "/app/geeksuperslist", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/insureDetail", RouteMeta.build(RouteType.ACTIVITY, SafeBuyDetailActivity.class, "/app/insuredetail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/invoiceto", RouteMeta.build(RouteType.ACTIVITY, InvoiceToApplyActivity.class, "/app/invoiceto", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/maildevices", RouteMeta.build(RouteType.ACTIVITY, MailDeviceV2Activity.class, "/app/maildevices", "app", null, -1, Integer.MIN_VALUE));
    // Example: a lookup of "/app/main" finds this entry and yields MainActivity, with group "app",
    // type ACTIVITY and priority -1.
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/maintationfinish", RouteMeta.build(RouteType.ACTIVITY, MaintainFinishActivity.class, "/app/maintationfinish", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/maps", RouteMeta.build(RouteType.ACTIVITY, OrderMapActivity.class, "/app/maps", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/mattertodo", RouteMeta.build(RouteType.ACTIVITY, MattersDealActivity.class, "/app/mattertodo", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/newtodos", RouteMeta.build(RouteType.ACTIVITY, NewItemsActivity.class, "/app/newtodos", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/notices", RouteMeta.build(RouteType.ACTIVITY, NoticeActivity.class, "/app/notices", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/orderadditions", RouteMeta.build(RouteType.ACTIVITY, OrderAdditionsActivity.class, "/app/orderadditions", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/orderdiffprice", RouteMeta.build(RouteType.ACTIVITY, OrderDiffPirceActivity.class, "/app/orderdiffprice", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/orderlistnews", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/app/orderlistnews", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/payPlatform", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/app/payplatform", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/payphotoupload", RouteMeta.build(RouteType.ACTIVITY, PhotoUploadActivity.class, "/app/payphotoupload", "app", null, -1, Integer.MIN_VALUE));
    // Two promotion paths lead to different classes: "/app/promotion" opens
    // GeneralizePeopleActivity, and "/app/promotionnavate" on the next line opens PromoteActivity.
    atlas.put("/app/promotion", RouteMeta.build(RouteType.ACTIVITY, GeneralizePeopleActivity.class, "/app/promotion", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/promotionnavate", RouteMeta.build(RouteType.ACTIVITY, PromoteActivity.class, "/app/promotionnavate", "app", null, -1, Integer.MIN_VALUE));
    // Routes for web or scanning screens, such as this one and "/app/webview", are plain ACTIVITY
    // entries as well; nothing in the table marks them differently.
    atlas.put("/app/qrcodeimei", RouteMeta.build(RouteType.ACTIVITY, WebScanImeiActivity.class, "/app/qrcodeimei", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/rankings", RouteMeta.build(RouteType.ACTIVITY, RankingActivity.class, "/app/rankings", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/remark_new", RouteMeta.build(RouteType.ACTIVITY, ContactRemarkActivity.class, "/app/remark_new", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/reminderdetails", RouteMeta.build(RouteType.ACTIVITY, ReminderDetailsActivity.class, "/app/reminderdetails", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/repairfail", RouteMeta.build(RouteType.ACTIVITY, RepairFailActivity.class, "/app/repairfail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/settingss", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/settingss", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/settingtodotime", RouteMeta.build(RouteType.ACTIVITY, SettingToDoTimeActivity.class, "/app/settingtodotime", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/standardwxs", RouteMeta.build(RouteType.ACTIVITY, SandardMalfunctionActivity.class, "/app/standardwxs", "app", null, -1, Integer.MIN_VALUE));
    // Another mixed-case key: "/app/thirtyOrderdetail" is stored in the meta as
    // "/app/thirtyorderdetail", so the two strings are not interchangeable as map keys.
    atlas.put("/app/thirtyOrderdetail", RouteMeta.build(RouteType.ACTIVITY, ThirtyOrderDetailActivty.class, "/app/thirtyorderdetail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/webview", RouteMeta.build(RouteType.ACTIVITY, JsWebActivity.class, "/app/webview", "app", null, -1, Integer.MIN_VALUE));
    // This is the last entry. Keys appear in ascending case-sensitive String order (for example
    // "/app/payPlatform" before "/app/payphotoupload"), which the Map itself ignores. A new route
    // needs its own put with the same trailing arguments and an import for its target class.
    atlas.put("/app/workCardDetail", RouteMeta.build(RouteType.ACTIVITY, ElecServiceActivity.class, "/app/workcarddetail", "app", null, -1, Integer.MIN_VALUE));
  }
}
