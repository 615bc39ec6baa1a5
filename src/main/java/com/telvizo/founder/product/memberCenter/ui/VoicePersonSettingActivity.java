/*
 * Lets the user pick one of the announcer voices in voiceNames and saves the chosen index under
 * "voice_announcer" in the "readerMsg" preferences. initData reads the saved index into
 * selectedVoice and then builds the list. The adapter shows the check icon on the row equal to
 * selectedVoice. A row tap writes the new index and redraws all rows. VoiceSettingActivity reads
 * the same key and indexes voiceNames with it, so the array order is part of what is stored.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;

public class VoicePersonSettingActivity extends BaseActivity {

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private VoiceAdapter adapter;
    /**
     * The position in this array is the value saved under "voice_announcer". Reordering or
     * removing entries changes which name a stored index maps to. VoiceSettingActivity reads this
     * array with the stored index directly.
     */
    public static final String[] voiceNames = new String[]{"优美女音普通话","浑厚男音普通话"};
    protected SharedPreferences prefs;
    private  int selectedVoice;
    @Override
    protected void initData() {
        prefs = getSharedPreferences("readerMsg", MODE_PRIVATE);
        // Default 0 selects the first voice when nothing has been saved. This must be set before
        // the adapter binds rows, since onBindViewHolder compares each position against it.
        selectedVoice = prefs.getInt("voice_announcer",0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VoiceAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voiceperson_setting;
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean canSwipeBack(float x, float y) {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "播报员设置";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder>{
        private LayoutInflater inflater;
        public VoiceAdapter() {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public VoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.voice_item,null,false);
            return new VoiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VoiceViewHolder holder, final int position) {
            holder.title.setText(voiceNames[position]);
            // At most one row, the one whose position equals selectedVoice, shows the icon. The
            // else branch is needed because a recycled holder keeps the visibility from its last
            // binding.
            if(position==selectedVoice){
                holder.checkedIcon.setVisibility(View.VISIBLE);
            }else {
                holder.checkedIcon.setVisibility(View.GONE);
            }
            holder.settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping row 1 sets selectedVoice to 1 and commits it synchronously.
                    // notifyDataSetChanged then rebinds both rows, so the icon moves from row 0 to
                    // row 1.
                    selectedVoice = position;
                    prefs.edit().putInt("voice_announcer",selectedVoice).commit();
                    adapter.notifyDataSetChanged();
                }
            });
        }



        @Override
        public int getItemCount() {
            // The row count follows the array length, so every index written on tap is a valid
            // position in voiceNames.
            return voiceNames.length;
        }

        class VoiceViewHolder  extends RecyclerView.ViewHolder{
            TextView title;
            View settingButton;
            ImageView checkedIcon;
            public VoiceViewHolder(View itemView) {
                super(itemView);
                 title = (TextView) itemView.findViewById(R.id.voice_title1);
                 checkedIcon = (ImageView) itemView.findViewById(R.id.checked1);
                 settingButton = itemView.findViewById(R.id.btn_setting_voice1);
            }
        }
    }
}
