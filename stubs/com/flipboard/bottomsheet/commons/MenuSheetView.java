package com.flipboard.bottomsheet.commons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the bottom-sheet library's menu sheet: the title, then one row per menu item; a
 * row click goes to the listener.
 */
@SuppressLint("RestrictedApi")
public class MenuSheetView extends LinearLayout {
    private final OnMenuItemClickListener listener;

    public enum MenuType {
        LIST
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    /**
     * menuType is ignored in this stub, which always lays out rows as a list; the library's
     * MenuSheetView uses it to choose a list or a grid.
     */
    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        addView(row(context, title));
    }

    public void inflateMenu(int menuRes) {
        MenuBuilder menu = new MenuBuilder(getContext());
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = row(getContext(), item.getTitle());
            row.setOnClickListener(v -> listener.onMenuItemClick(item));
            addView(row);
        }
    }

    static TextView row(Context context, CharSequence text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setPadding(32, 24, 32, 24);
        return row;
    }
}
