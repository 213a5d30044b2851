/*
 * Contract for turning a scheme Uri into an Intent, given a Context.
 */
package com.ixdetor.lib_common.scheme.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

public interface ISchemeParser {

    Intent parse(Context context, @NonNull Uri uri);
}
