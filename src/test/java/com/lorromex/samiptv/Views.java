package com.lorromex.samiptv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.iptv.ChannelEntry;
import java.util.ArrayList;
import java.util.List;

/** Test helper: finds and clicks views the way the tests of several screens do. */
public final class Views {
  private Views() {}

  /** The row at [pos] of the list, scrolled to and bound. */
  public static View row(RecyclerView list, int pos) {
    list.scrollToPosition(pos);
    Run.until(() -> list.findViewHolderForAdapterPosition(pos) != null, 1000);
    return list.findViewHolderForAdapterPosition(pos).itemView;
  }

  /** Clicks the row at [pos] (or its first clickable child) and lets the click's work run. */
  public static void clickRow(RecyclerView list, int pos) {
    View v = row(list, pos);
    (v.hasOnClickListeners() ? v : firstClickable(v)).performClick();
    Run.idle(300);
  }

  public static View firstClickable(View v) {
    if (v.hasOnClickListeners()) return v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View c = firstClickable(((ViewGroup) v).getChildAt(i));
        if (c != null) return c;
      }
    return null;
  }

  /** The first TextView below [v] that shows exactly [text], or null. */
  public static TextView findText(View v, String text) {
    if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        TextView t = findText(((ViewGroup) v).getChildAt(i), text);
        if (t != null) return t;
      }
    return null;
  }

  /** The titles of a list of ChannelEntry. */
  public static List<String> titles(List<?> entries) {
    List<String> out = new ArrayList<>();
    for (Object e : entries) out.add(((ChannelEntry) e).title);
    return out;
  }
}
