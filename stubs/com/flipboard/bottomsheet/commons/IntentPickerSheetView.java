package com.flipboard.bottomsheet.commons;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the bottom-sheet library's intent picker: the title, then one row per activity
 * that takes the intent, with its label; a row click goes to the listener.
 */
public class IntentPickerSheetView extends LinearLayout {

    public interface OnIntentPickedListener {
        void onIntentPicked(ActivityInfo activityInfo);
    }

    /**
     * One activity that takes the intent.
     */
    public static class ActivityInfo {
        public final CharSequence label;
        public final ComponentName componentName;

        ActivityInfo(CharSequence label, ComponentName componentName) {
            this.label = label;
            this.componentName = componentName;
        }

        /**
         * A copy of the intent that names this activity.
         */
        public Intent getConcreteIntent(Intent intent) {
            return new Intent(intent).setComponent(componentName);
        }
    }

    public IntentPickerSheetView(Context context, Intent intent, String title, final OnIntentPickedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        addView(MenuSheetView.row(context, title));
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            final ActivityInfo activityInfo = new ActivityInfo(resolveInfo.loadLabel(packageManager),
                    new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            TextView row = MenuSheetView.row(context, activityInfo.label);
            row.setOnClickListener(v -> listener.onIntentPicked(activityInfo));
            addView(row);
        }
    }
}
