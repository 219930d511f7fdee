/*
 * Registers the five activity routes of the "app" group into the map passed to loadInto, each
 * keyed by its full path. Every RouteMeta repeats that path and names the group "app", which
 * matches the first path segment. Putting a key that is already present replaces the earlier
 * entry, so the paths must stay distinct.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.teltarex.www.main.MainActivity;
import com.teltarex.www.other.ForgotPasswordActivity;
import com.teltarex.www.other.LoginActivity;
import com.teltarex.www.other.RegisterActivity;
import com.teltarex.www.search.SearchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", null, -1, -2147483648));
    // This is the only route here with a parameter map: it pairs the name "page" with 3, built as
    // an anonymous HashMap subclass with an instance initializer.
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", new HashMap<String, Integer>() {{put("page", 3); }}, -1, -2147483648));
    atlas.put("/app/password/forgot", RouteMeta.build(RouteType.ACTIVITY, ForgotPasswordActivity.class, "/app/password/forgot", "app", null, -1, -2147483648));
    atlas.put("/app/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/app/register", "app", null, -1, -2147483648));
    atlas.put("/app/search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/search", "app", null, -1, -2147483648));
  }
}
