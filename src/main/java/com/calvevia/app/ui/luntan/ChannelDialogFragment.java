/*
 * Shows two grids of channel titles, the caller's selected and unselected channels, in a dialog
 * pinned full width at the top of the screen. Each tap is forwarded to an OnChannelListener with
 * the source position and a target equal to the size of the other list, so the channel goes to
 * that list's end. After the listener has changed the lists, refresh rebuilds both grids from
 * them. The marked index current is adjusted on each removal from my channels. A dismiss listener,
 * if set, is told when the dialog closes.
 */
package com.calvevia.app.ui.luntan;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calvevia.R;
import com.calvevia.app.bean.Channel;
import com.calvevia.app.listenster.OnChannelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel editor of the school forum. It shows the caller's live lists; a tap on one of my
 * channels moves it to the end of the others, a tap on another channel moves it to the end of
 * mine. The listener makes the move in those lists, then the grids are redrawn.
 */
public class ChannelDialogFragment extends DialogFragment {
    private List<Channel> mSelectedChannels;
    private List<Channel> mUnSelectedChannels;
    private int current;
    private OnChannelListener onChannelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private ArrayAdapter<String> myAdapter, otherAdapter;

    /**
     * The lists are stored as given, so the caller's later changes show at the next refresh.
     * current is the position in the selected list to mark, or -1 for none.
     */
    public static ChannelDialogFragment newInstance(List<Channel> selectedChannels, List<Channel> unSelectedChannels, int current) {
        ChannelDialogFragment fragment = new ChannelDialogFragment();
        fragment.mSelectedChannels = selectedChannels;
        fragment.mUnSelectedChannels = unSelectedChannels;
        fragment.current = current;
        return fragment;
    }

    public void setOnChannelListener(OnChannelListener onChannelListener) {
        this.onChannelListener = onChannelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_channel, container, false);
        view.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        GridView gv_my = view.findViewById(R.id.gv_my);
        GridView gv_other = view.findViewById(R.id.gv_other);
        myAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                // The page being read is marked in the theme colour.
                tv.setTextColor(getResources().getColor(position == current ? R.color.colorTheme : R.color.colorBlack));
                return tv;
            }
        };
        otherAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        };
        gv_my.setAdapter(myAdapter);
        gv_other.setAdapter(otherAdapter);
        gv_my.setOnItemClickListener((parent, v, position, id) -> {
            // Without a listener taps do nothing, since the dialog never changes the lists itself.
            if (onChannelListener != null) {
                // Keeps the mark on the same channel; removing the marked one clears it.
                if (position < current) {
                    // For example, with current at 3, tapping position 1 makes it 2, tapping 3
                    // makes it -1 and tapping 5 leaves it at 3.
                    current--;
                } else if (position == current) {
                    current = -1;
                }
                // current is updated before the move, so it already matches the list that refresh
                // will draw.
                onChannelListener.onMoveToOtherChannel(position, mUnSelectedChannels.size());
                refresh();
            }
        });
        gv_other.setOnItemClickListener((parent, v, position, id) -> {
            if (onChannelListener != null) {
                // Adding to the end of my channels shifts no earlier position, so current needs no
                // change here.
                onChannelListener.onMoveToMyChannel(position, mSelectedChannels.size());
                refresh();
            }
        });
        refresh();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // A transparent window background lets the layout's own shape show, and full width with
        // top gravity makes the dialog drop down from the top.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
    }

    private void refresh() {
        // Rebuilding from scratch keeps the grids in step with whatever the listener did to the
        // lists. ArrayAdapter's add notifies the grid on each call by default.
        myAdapter.clear();
        for (Channel channel : mSelectedChannels) {
            myAdapter.add(channel.title);
        }
        otherAdapter.clear();
        for (Channel channel : mUnSelectedChannels) {
            otherAdapter.add(channel.title);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
