/*
 * Numeric keypad screen for joining a channel by id. Digit, back and clear keys edit a
 * StringBuilder and copy it into the id text view after each press. The join button then reads the
 * view's text, joins that channel with sub id 0 through the channel wrapper, and navigates to the
 * living room with the same ids. The buffer is created in onCreate, so it exists before any key is
 * bound.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.framework.utils.StringUtils2;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.NavigationUtils;

public class FastJoinChannelFragment extends BaseFragment implements View.OnClickListener {
    private TextView channelIdView;
    /**
     * Digits typed so far; the text view only shows a copy refreshed by updateChannelIdText.
     */
    private StringBuilder inputBuffer;

    public static FastJoinChannelFragment newInstance() {
        FastJoinChannelFragment fragment = new FastJoinChannelFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputBuffer = new StringBuilder();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragmeng_fast_join_channel, container, false);
        bindViews(root);
        return root;
    }

    /**
     * Twelve keypad views share this fragment's onClick; only the join button has its own
     * listener.
     */
    private void bindViews(View root) {
        channelIdView = root.findViewById(R.id.et_channelId);
        root.findViewById(R.id.tv_one).setOnClickListener(this);
        root.findViewById(R.id.tv_two).setOnClickListener(this);
        root.findViewById(R.id.tv_three).setOnClickListener(this);
        root.findViewById(R.id.tv_four).setOnClickListener(this);
        root.findViewById(R.id.tv_five).setOnClickListener(this);
        root.findViewById(R.id.tv_six).setOnClickListener(this);
        root.findViewById(R.id.tv_seven).setOnClickListener(this);
        root.findViewById(R.id.tv_eight).setOnClickListener(this);
        root.findViewById(R.id.tv_nine).setOnClickListener(this);
        root.findViewById(R.id.tv_zero).setOnClickListener(this);
        root.findViewById(R.id.tv_back).setOnClickListener(this);
        root.findViewById(R.id.tv_clear).setOnClickListener(this);
        root.findViewById(R.id.btn_join).setOnClickListener(v -> {
            String channelIdString = channelIdView.getText().toString();
            // An empty id shows a short toast and does nothing else.
            if (channelIdString.isEmpty()) {
                Toast.makeText(getActivity(), "no channel id", Toast.LENGTH_SHORT).show();
                return;
            }
            long channelId = StringUtils2.parseLong(channelIdString);
            // A parsed id of 0 returns without any message.
            if (channelId == 0) {
                return;
            }
            // The typed channel is joined before navigating to it.
            ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(channelId, 0));
            // The navigation target carries the same sid as the join request and a sub sid of 0.
            BaseLiveInfo liveInfo = new BaseLiveInfo();
            liveInfo.setSid(channelId);
            liveInfo.setSsid(0);
            NavigationUtils.navToLiving(getActivity(), liveInfo);
        });
    }

    private void updateChannelIdText() {
        channelIdView.setText(inputBuffer.toString());
    }

    /**
     * Digit keys append their value, so pressing 1 then 2 gives "12". Back deletes the last
     * character and clear empties the buffer. Every click, including an id not listed, ends by
     * copying the buffer into the view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Guards the delete so that back on an empty buffer does nothing instead of using
                // a negative start index.
                if (inputBuffer.length() > 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                break;
            case R.id.tv_clear:
                inputBuffer.delete(0, inputBuffer.length());
                break;
            case R.id.tv_one:
                inputBuffer.append(1);
                break;
            case R.id.tv_two:
                inputBuffer.append(2);
                break;
            case R.id.tv_three:
                inputBuffer.append(3);
                break;
            case R.id.tv_four:
                inputBuffer.append(4);
                break;
            case R.id.tv_five:
                inputBuffer.append(5);
                break;
            case R.id.tv_six:
                inputBuffer.append(6);
                break;
            case R.id.tv_seven:
                inputBuffer.append(7);
                break;
            case R.id.tv_eight:
                inputBuffer.append(8);
                break;
            case R.id.tv_nine:
                inputBuffer.append(9);
                break;
            case R.id.tv_zero:
                inputBuffer.append(0);
                break;
        }
        updateChannelIdText();
    }
}
