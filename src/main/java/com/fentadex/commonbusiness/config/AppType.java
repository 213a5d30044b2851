package com.fentadex.commonbusiness.config;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class AppType {

  public static final int TYPE_DRIVER = 1;
  public static final int TYPE_SONSIGNOR = 2;
  public static int APP_TYPE;

  static {
    Context context = ContextUtil.get();
    String pkg = context.getPackageName();
    // The express-line app (com.ixdetor.express) is on the carrier side, like the driver app. Any
    // other package name leaves APP_TYPE at 0, which matches neither TYPE_DRIVER nor TYPE_SONSIGNOR.
    if(pkg.equals("com.fentadex.logistics") || pkg.equals("com.ixdetor.express")) {
      APP_TYPE = TYPE_DRIVER;
    }else if(pkg.equals("com.fentadex.logistics.consignor")) {
      APP_TYPE = TYPE_SONSIGNOR;
    }
  }


}
