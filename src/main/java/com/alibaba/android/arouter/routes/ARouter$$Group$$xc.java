/*
 * Maps each route path of group "xc" to the activity it opens, in the form ARouter reads.
 * ARouter$$Root$$app names this class for the key "xc", and ARouter calls loadInto to fill its
 * path map with one RouteMeta per path. Every entry goes through put, which the "zxing" group also
 * calls, so both groups build their routes the same way. A path listed twice would keep only its
 * later class, since the map is keyed by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatra.xiche.MainActivity;
import com.obdatra.xiche.ui.about.AboutActivity;
import com.obdatra.xiche.ui.coupon.CouponActivity;
import com.obdatra.xiche.ui.feedback.FeedbackActivity;
import com.obdatra.xiche.ui.garage.AddVehicleActivity;
import com.obdatra.xiche.ui.garage.GarageActivity;
import com.obdatra.xiche.ui.login.LoginActivity;
import com.obdatra.xiche.ui.message.MessageListActivity;
import com.obdatra.xiche.ui.order.ConfirmOrderActivity;
import com.obdatra.xiche.ui.order.OrderInfoActivity;
import com.obdatra.xiche.ui.region.RegionActivity;
import com.obdatra.xiche.ui.safety.SafetyActivity;
import com.obdatra.xiche.ui.safety.UpdatePasswordActivity;
import com.obdatra.xiche.ui.search.SearchMapActivity;
import com.obdatra.xiche.ui.setting.BindActivity;
import com.obdatra.xiche.ui.setting.SettingActivity;
import com.obdatra.xiche.ui.setting.UpdateUserNameActivity;

import java.util.Map;

/**
 * The activities of route group "xc".
 */
public class ARouter$$Group$$xc implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        put(atlas, "/xc/MainActivity", MainActivity.class);
        put(atlas, "/xc/MessageListActivity", MessageListActivity.class);
        put(atlas, "/xc/ConfirmOrderActivity", ConfirmOrderActivity.class);
        put(atlas, "/xc/OrderInfoActivity", OrderInfoActivity.class);
        put(atlas, "/xc/RegionActivity", RegionActivity.class);
        put(atlas, "/xc/SearchMapActivity", SearchMapActivity.class);
        put(atlas, "/xc/SettingActivity", SettingActivity.class);
        put(atlas, "/xc/CouponActivity", CouponActivity.class);
        put(atlas, "/xc/FeedbackActivity", FeedbackActivity.class);
        put(atlas, "/xc/SafetyActivity", SafetyActivity.class);
        put(atlas, "/xc/AboutActivity", AboutActivity.class);
        // The one path not named after its class: UpdatePasswordActivity is reached through
        // "/xc/update".
        put(atlas, "/xc/update", UpdatePasswordActivity.class);
        put(atlas, "/xc/GarageActivity", GarageActivity.class);
        put(atlas, "/xc/AddVehicleActivity", AddVehicleActivity.class);
        put(atlas, "/xc/LoginActivity", LoginActivity.class);
        put(atlas, "/xc/UpdateUserNameActivity", UpdateUserNameActivity.class);
        put(atlas, "/xc/BindActivity", BindActivity.class);
    }

    /**
     * Reads the group from the path itself: "/xc/MainActivity".split("/") gives "", "xc" and
     * "MainActivity", so index 1 is "xc", and "/zxing/ZxingActivity" gives "zxing". A path must
     * therefore start with "/" and name its group before the next "/"; the calling class plays no
     * part in the group.
     */
    static void put(Map<String, RouteMeta> atlas, String path, Class<?> activity) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, path.split("/")[1], -1, Integer.MIN_VALUE));
    }
}
