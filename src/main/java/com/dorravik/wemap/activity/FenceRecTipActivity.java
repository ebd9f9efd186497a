/*
 * Lets the user choose how often and how many times a fence alert is repeated, and returns the
 * choice through EventBus. The intent carries starting indices, which tick the matching rows and
 * seed a FenceRecEvent. Clicks on the interval rows or the count rows move the tick within their
 * group and store the row index in that event. Only the confirm action posts the event, then
 * closes; the home button closes without posting, so the caller's state stays the same.
 */
package com.dorravik.wemap.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.event.FenceRecEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FenceRecTipActivity extends BaseActivity {
    /**
     * Minutes shown on the four interval rows. Index i matches the tag of interval row i and
     * view2List entry i.
     */
    private int[] rec_Space = new int[4];
    /**
     * Counts shown on the three count rows, indexed the same way as view3List and the count row
     * tags.
     */
    private int[] rec_Max = new int[3];
    private ArrayList<ImageView> view2List = new ArrayList<ImageView>();
    private ArrayList<ImageView> view3List = new ArrayList<ImageView>();

    /**
     * Collects the current choice as indices into rec_Space and rec_Max, not the values
     * themselves, and is posted as is on confirm.
     */
    FenceRecEvent event = new FenceRecEvent();
    /**
     * Shared by both groups, so it only holds the index last passed to clickItem, whichever group
     * that was.
     */
    private int currentCheckedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fence_rec_layout);
        TextView titleTxt = (TextView) findViewById(R.id.actionbar_title);
        ImageView homeImg = (ImageView) findViewById(R.id.actionbar_home);
        TextView actiontxt = (TextView) findViewById(R.id.actionbar_action);
        actiontxt.setText(R.string.confirm);
        actiontxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The receiver gets the same event object this activity filled. Finishing right
                // after keeps it from being changed again.
                EventBus.getDefault().post(event);
                FenceRecTipActivity.this.finish();
            }
        });
        titleTxt.setText(R.string.fence_rec_tip);
        homeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FenceRecTipActivity.this.finish();
            }
        });

        rec_Space[0] = 5;
        rec_Space[1] = 10;
        rec_Space[2] = 15;
        rec_Space[3] = 30;

        rec_Max[0] = 1;
        rec_Max[1] = 2;
        rec_Max[2] = 3;

        initViews();

        // A missing extra defaults to index 0, the first row in each group.
        int rec_typeIndex = getIntent().getIntExtra("rec_type_index", 0);
        int rec_SpaceIndex = getIntent().getIntExtra("rec_space_index", 0);
        int rec_MaxIndex = getIntent().getIntExtra("rec_max_index", 0);

        initStatus(rec_typeIndex, rec_SpaceIndex, rec_MaxIndex);
        // Seeding the event means confirming without any clicks returns the starting choice.
        // rec_typeIndex has no rows here and is passed back as received.
        event.rec_typeIndex = rec_typeIndex;
        event.rec_SpaceIndex = rec_SpaceIndex;
        event.rec_MaxIndex = rec_MaxIndex;
    }

    private void initViews() {
        View rec_spViewView1 = findViewById(R.id.rec_space_view1);
        // Tags are Integer indices that the click listeners unbox to find the row and its tick
        // image.
        rec_spViewView1.setTag(0);
        View rec_spViewView2 = findViewById(R.id.rec_space_view2);
        rec_spViewView2.setTag(1);
        View rec_spViewView3 = findViewById(R.id.rec_space_view3);
        rec_spViewView3.setTag(2);
        View rec_spViewView4 = findViewById(R.id.rec_space_view4);
        rec_spViewView4.setTag(3);
        RecSpaceClickListener recSpaceClickListener = new RecSpaceClickListener();
        rec_spViewView1.setOnClickListener(recSpaceClickListener);
        rec_spViewView2.setOnClickListener(recSpaceClickListener);
        rec_spViewView3.setOnClickListener(recSpaceClickListener);
        rec_spViewView4.setOnClickListener(recSpaceClickListener);
        view2List.add((ImageView) findViewById(R.id.rec_space_chcked1));
        view2List.add((ImageView) findViewById(R.id.rec_space_chcked2));
        view2List.add((ImageView) findViewById(R.id.rec_space_chcked3));
        view2List.add((ImageView) findViewById(R.id.rec_space_chcked4));

        View rec_maxView1 = findViewById(R.id.rec_max_view1);
        rec_maxView1.setTag(0);
        View rec_maxView2 = findViewById(R.id.rec_max_view2);
        rec_maxView2.setTag(1);
        View rec_maxView3 = findViewById(R.id.rec_max_view3);
        rec_maxView3.setTag(2);
        RecMaxClickListener recMaxClickListener = new RecMaxClickListener();
        rec_maxView1.setOnClickListener(recMaxClickListener);
        rec_maxView2.setOnClickListener(recMaxClickListener);
        rec_maxView3.setOnClickListener(recMaxClickListener);
        view3List.add((ImageView) findViewById(R.id.rec_max_chcked1));
        view3List.add((ImageView) findViewById(R.id.rec_max_chcked2));
        view3List.add((ImageView) findViewById(R.id.rec_max_chcked3));

        TextView spaceTime1 = (TextView) findViewById(R.id.rec_space_time1);
        TextView spaceTime2 = (TextView) findViewById(R.id.rec_space_time2);
        TextView spaceTime3 = (TextView) findViewById(R.id.rec_space_time3);
        TextView spaceTime4 = (TextView) findViewById(R.id.rec_space_time4);
        // Label is the number followed by the unit string, e.g. rec_Space[0] 5 gives "5" plus
        // R.string.date_min.
        spaceTime1.setText(rec_Space[0] + getString(R.string.date_min));
        spaceTime2.setText(rec_Space[1] + getString(R.string.date_min));
        spaceTime3.setText(rec_Space[2] + getString(R.string.date_min));
        spaceTime4.setText(rec_Space[3] + getString(R.string.date_min));

        TextView maxTime1 = (TextView) findViewById(R.id.rec_max_time1);
        TextView maxTime2 = (TextView) findViewById(R.id.rec_max_time2);
        TextView maxTime3 = (TextView) findViewById(R.id.rec_max_time3);
        maxTime1.setText(rec_Max[0] + getString(R.string.fence_rec_count));
        maxTime2.setText(rec_Max[1] + getString(R.string.fence_rec_count));
        maxTime3.setText(rec_Max[2] + getString(R.string.fence_rec_count));
    }

    private void initStatus(int rec_typeIndex, int rec_SpaceIndex,
                            int rec_MaxIndex) {
        // Both groups are ticked from the passed indices, so the screen shows the same choice the
        // event holds.
        clickItem(view2List, rec_SpaceIndex);
        clickItem(view3List, rec_MaxIndex);
    }

    class RecSpaceClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Moves the tick and records the choice together, so the screen and the posted event
            // always agree.
            clickItem(view2List, (Integer) v.getTag());
            event.rec_SpaceIndex = (Integer) v.getTag();
        }
    }

    class RecMaxClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            clickItem(view3List, (Integer) v.getTag());
            event.rec_MaxIndex = (Integer) v.getTag();
        }
    }

    /**
     * Ticks the image at index and clears the rest of that group only. An index outside 0..size-1
     * leaves the whole group unticked.
     */
    private void clickItem(ArrayList<ImageView> viewList, int index) {
        currentCheckedIndex = index;
        for (int i = 0; i < viewList.size(); ++i) {
            ImageView img = viewList.get(i);
            if (i == currentCheckedIndex) {
                img.setImageResource(R.drawable.check_on);
            } else {
                img.setImageResource(R.drawable.check_off);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
