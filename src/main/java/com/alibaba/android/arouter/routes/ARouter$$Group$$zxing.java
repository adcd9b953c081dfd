/*
 * Registers group "zxing"'s single route, "/zxing/ZxingActivity", through the "xc" group's put,
 * which takes the group name from the path rather than from this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obdatra.xiche.ui.zxing.ZxingActivity;

import java.util.Map;

/**
 * The activities of route group "zxing".
 */
public class ARouter$$Group$$zxing implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        ARouter$$Group$$xc.put(atlas, "/zxing/ZxingActivity", ZxingActivity.class);
    }
}
