/*
 * Loads the userWhiteList string array resource once and answers exact, case-sensitive membership
 * checks for a given user string.
 */
package com.fenvolin.bus.memodule.util;

import android.content.Context;

import com.zt.publicmodule.R;

import java.util.Arrays;
import java.util.List;

public class UserWhiteList {
    private List<String> whiteList;

    public UserWhiteList(Context context) {
        whiteList = Arrays.asList(context.getResources().getStringArray(R.array.userWhiteList));
    }
    public boolean isInWhiteList(String user) {
        return whiteList.contains(user);
    }
}
