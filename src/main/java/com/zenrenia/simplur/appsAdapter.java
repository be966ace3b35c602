package com.zenrenia.simplur;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the launchable apps in the app drawer, each with its icon and label, and its package name
 * in R.id.appID for the item clicks; the labels are white in the "NightM" theme. The filter keeps
 * the apps whose label has a word starting with the search text.
 */
public class appsAdapter extends ArrayAdapter<AppInfo> {
    private final String selTheme;

    public appsAdapter(Context context, ArrayList<AppInfo> apps, String selTheme) {
        super(context, R.layout.list_item_app, apps);
        this.selTheme = selTheme;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a null convertView inflates a new one.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_app, parent, false);
        }
        AppInfo app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(app.getIcon());
        TextView appLabel = convertView.findViewById(R.id.appLabel);
        appLabel.setText(app.getLabel());
        // Only the exact name "NightM" gives white labels; "White_NightM" or any other value gives
        // black. selTheme must not be null, as equals is called on it.
        appLabel.setTextColor(selTheme.equals("NightM") ? Color.WHITE : Color.BLACK);
        ((TextView) convertView.findViewById(R.id.appID)).setText(app.getAppID());
        return convertView;
    }
}
