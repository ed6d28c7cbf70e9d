/*
 * Shows the device contacts as a list sorted by sortLetter order. MailListUtil delivers the
 * contacts to MailList once READ_CONTACTS is held, either at start or after the permission result.
 * A floating label, tv_a, pinned at topHeight, shows the sortLetter of the first visible row and
 * changes as the list scrolls. Touching a letter on SideBar asks the adapter for that letter's
 * position and scrolls there with smoothMoveToPosition. mailList is the single list shared by the
 * adapter, the scroll listener and the callback.
 */
package com.calvevia.app.ui.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.adapter.MialListAdapter;
import com.calvevia.app.bean.MailListBean;
import com.calvevia.app.dialog.PermissionsDialog;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.ControlWidthHeight;
import com.calvevia.app.util.MailListUtil;
import com.calvevia.app.util.PinyinComarator;
import com.calvevia.app.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailListActivity extends BaseActivity implements MailListUtil.MailListCallBack {
    /**
     * Refreshed from tv_a's height on every scroll-state change.
     */
    private int mSuspensionHeight;
    private RecyclerView rv_mail;
    private TextView tv_a;
    private List<MailListBean> mailList = new ArrayList<>();
    /**
     * Position of the first visible row; tv_a shows mailList's sortLetter at this index.
     */
    private int mCurrentPosition = 0;
    private MialListAdapter mialListAdapter;
    private MailListUtil mailListUtil;
    /**
     * Height measured from the included view; tv_a's Y is set to this value so it sits just below
     * that view.
     */
    private int topHeight;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.other_maillist);

    init();
  }


  private void init() {
      initTitle("通讯录");

      tv_a = findViewById(R.id.tv_a);

      View view = findViewById(R.id.include);

      topHeight = ControlWidthHeight.OutputView(view);

    rv_mail = findViewById(R.id.recyclerView);

    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

    rv_mail.setLayoutManager(linearLayoutManager);

    // The adapter holds the same mailList instance, so filling that list and calling
    // notifyDataSetChanged is enough to show new data.
    mialListAdapter = new MialListAdapter(this, mailList);

    rv_mail.setAdapter(mialListAdapter);

    // This activity is passed both as context and as the MailListCallBack, so results come back
    // through MailList.
    mailListUtil = new MailListUtil(this,this);

      // Contacts load immediately only if permission is already held; otherwise loading waits
      // for onRequestPermissionsResult with request code 0.
      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
          //   申请READ_CONTACTS权限
          ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CONTACTS},
                  0);

      } else {

          mailListUtil.getMailList();
      }

      rv_mail.addOnScrollListener(new RecyclerView.OnScrollListener() {

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
              super.onScrollStateChanged(recyclerView, newState);
              mSuspensionHeight = tv_a.getHeight();
          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              super.onScrolled(recyclerView, dx, dy);
              View stickyInfoView = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);

              if (stickyInfoView != null) {
                  if (stickyInfoView.getTop() <= mSuspensionHeight) {
                      tv_a.setY(topHeight);
                  } else {
                      tv_a.setY(topHeight);
                  }
              }

              // The label is updated only when the first visible position changes; for example,
              // scrolling from row 4 to row 5 shows mailList.get(5).sortLetter.
              if (mCurrentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                  mCurrentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                  tv_a.setY(topHeight);
                  tv_a.setText(mailList.get(mCurrentPosition).sortLetter);
              }
          }
      });

      SideBar sidle = findViewById(R.id.sideBar);

      TextView tv_text = findViewById(R.id.tv_text);

      sidle.setTextDlg(tv_text);

      sidle.setListener(new SideBar.onTouchLetterListener() {
          @Override
          public void onTouchLetterListener(String letter) {
              // Only the first character of the touched letter is used; -1 means no entry for it,
              // and then nothing scrolls.
              int posion = mialListAdapter.getPostionForSelection(letter.charAt(0));
              if (posion != -1) {
                  smoothMoveToPosition(linearLayoutManager,posion);
              }
          }
      });
  }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager      设置RecyclerView对应的manager
     *
     * @param position  要跳转的位置
     */
    private void smoothMoveToPosition(LinearLayoutManager manager, int position) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

        Log.e("firstItem+lastItem+",firstItem+","+lastItem+","+position);

        // The target is above the viewport: scroll smoothly to it. Inside the viewport: scroll by
        // the child's top so it reaches the top; for example, with first visible item 10 and
        // position 13, child index 3 is used. Below the viewport: jump there with offset 0.
        if (position <= firstItem) {
            rv_mail.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // getChildAt counts from the first visible child, hence position minus firstItem.
            int top = rv_mail.getChildAt(position - firstItem).getTop();
            rv_mail.smoothScrollBy(0, top);
        } else {
            manager.scrollToPositionWithOffset(position,0);
            manager.setStackFromEnd(true);
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager      设置RecyclerView对应的manager
     *
     * @param n  要跳转的位置
     */
    private void moveToPosition(LinearLayoutManager manager, int position) {
        // Same three-way choice as smoothMoveToPosition, but it jumps instead of animating.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            rv_mail.scrollToPosition(position);
        } else if (position <= lastItem) {
            int top = rv_mail.getChildAt(position - firstItem).getTop();
            rv_mail.scrollBy(0, top);

        } else {
            manager.scrollToPositionWithOffset(position,0);
            manager.setStackFromEnd(true);
        }
    }

  @Override
  public void MailList(List<MailListBean> mailLIst) {

      // Contacts are taken only while the list is empty, so a later callback cannot duplicate
      // entries; sorting after addAll orders them before the adapter refreshes.
      if (mailList.size() ==0) {
          mailList.addAll(mailLIst);
          Collections.sort(mailList, new PinyinComarator());
          mialListAdapter.notifyDataSetChanged();
          if (mailList.size() > 0) {
              // The floating label appears only when at least one contact was loaded.
              tv_a.setVisibility(View.VISIBLE);
          }
      }
  }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Contacts load only when the request code is 0 and the first result is a grant; any other
        // outcome, including an empty grantResults array, shows PermissionsDialog.
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED&&requestCode==0) {

            //通讯录权限
            mailListUtil.getMailList();

        } else {

            new PermissionsDialog().dialog(this,"需要访问通讯录权限");
        }
    }
}
