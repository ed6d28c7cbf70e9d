/*
 * One page of the first-launch guide, chosen by the int argument "type". Values 0, 1 and 2 show
 * the first three images with the enter button hidden; any other value shows the fourth image with
 * the enter button visible. Every way out — the enter button, a tap on the image on any page, or
 * skip — sets "isFirst" to true, opens AdvertisementActivity and finishes the host activity.
 * StartUpActivity reads that flag to skip the guide on later launches.
 */
package com.calvevia.app.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.util.SharedPreferencesUtil;

public class WelComeFragment extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome,container,false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Needs an arguments bundle from the creator; a bundle without "type" reads as 0 and shows
        // the first page.
        int type = getArguments().getInt("type");
        ImageView iv_bg = view.findViewById(R.id.iv_bg);
        TextView tv_in = view.findViewById(R.id.tv_in);
        TextView txt_skip = view.findViewById(R.id.txt_skip);
        if (type == 0){
            // INVISIBLE rather than GONE keeps the button's space in the layout, so each page
            // keeps the same layout.
            tv_in.setVisibility(View.INVISIBLE);
            iv_bg.setImageResource(R.mipmap.welcome1);


        }else if (type == 1){
            tv_in.setVisibility(View.INVISIBLE);
            iv_bg.setImageResource(R.mipmap.welcome2);


        }else if (type == 2){
            tv_in.setVisibility(View.INVISIBLE);
            iv_bg.setImageResource(R.mipmap.welcome3);



        }else {
            tv_in.setVisibility(View.VISIBLE);
            iv_bg.setImageResource(R.mipmap.welcome4);
            // Only the last page makes the enter button visible and gives it a listener.
            tv_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferencesUtil.putSharePre(getActivity(),"isFirst",true);
                    MyApplication.openActivity(getActivity(),AdvertisementActivity.class);
                    getActivity().finish();
                }
            });
        }

        // The background tap exits the guide from any page, not only the last.
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtil.putSharePre(getActivity(),"isFirst",true);
                MyApplication.openActivity(getActivity(),AdvertisementActivity.class);
                getActivity().finish();
            }
        });



        // Skip does the same three steps as the enter button, so the flag is set however the guide
        // is left.
        txt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtil.putSharePre(getActivity(),"isFirst",true);
                MyApplication.openActivity(getActivity(),AdvertisementActivity.class);
                getActivity().finish();
            }
        });
    }

}
