/*
 * Renders one review form per OrderCommentBean (a five-star rating, an image grid and a text
 * field) and writes the user's input back into the beans of the list the caller passed in. Rating
 * changes set the bean's describeLevel, and typed text goes into the bean's comments map under
 * "input". The shared index field remembers which row's EditText was last touched. The per-holder
 * TextWatcher saves text only for that row, and each bind gives focus back to that row after views
 * are recycled.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.OrderCommentBean;
import com.calvevia.app.view.NoScrollGridView;
import com.calvevia.app.view.RatingBar;

import java.util.List;

public class MyOrderCommentAdapter extends RecyclerView.Adapter<MyOrderCommentAdapter.NyViewholder>{

    private Context context;
    private List<OrderCommentBean> list;
    private boolean isComment=false;
    private ImageGVAdaapter.RemoveImage removeImage;
    /**
     * -1 means no row has been touched yet; both the watcher and the focus restore check for it
     * before using index.
     */
    private int index=-1;

    public MyOrderCommentAdapter(Context context, List<OrderCommentBean> list,ImageGVAdaapter.RemoveImage removeImage) {
        this.context = context;
        this.list = list;
        this.removeImage=removeImage;
    }
    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflated root does not get layout params from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order_comment, null, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final NyViewholder holder, final int position) {
        holder.ratingBar.setStarEmptyDrawable(context.getResources().getDrawable(R.drawable.star_empty));
        holder.ratingBar.setStarFillDrawable(context.getResources().getDrawable(R.drawable.star_full));
        holder.ratingBar.setStarCount(5);
        // Every bind shows the describeLevel the bean already holds, or five stars when it has none.
        String level = list.get(position).describeLevel;
        // Integer.parseInt throws NumberFormatException if describeLevel holds anything but an
        // integer string; for example "3" shows three filled stars.
        holder.ratingBar.setStar(level == null || level.isEmpty() ? 5 : Integer.parseInt(level));
        holder.ratingBar.halfStar(false);
        holder.ratingBar.setmClickable(true);
        holder.ratingBar.setStarImageWidth(30);
        holder.ratingBar.setStarImageHeight(30);
        holder.ratingBar.setImagePadding(8);
        // The listener keeps the position from bind time. Whole values 1 to 4 store "1" to "4"
        // with a matching label, and every other value falls to the else branch and stores "5".
        holder.ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                if(RatingCount==1.0){
                    list.get(position).describeLevel="1";
                    holder.txt2.setText("非常差");
                }else if(RatingCount==2.0){
                    list.get(position).describeLevel="2";
                    holder.txt2.setText("差");
                }else if(RatingCount==3.0){
                    list.get(position).describeLevel="3";
                    holder.txt2.setText("一般");
                }else if(RatingCount==4.0){
                    list.get(position).describeLevel="4";
                    holder.txt2.setText("好");
                }else{
                    list.get(position).describeLevel="5";
                    holder.txt2.setText("非常好");
                }
            }
        });
        // A new grid adapter is built on every bind from the bean's urls, with the shared
        // removeImage callback and this row's position.
        holder.adapter1=new ImageGVAdaapter((Activity) context,list.get(position).urls,removeImage, position);
        holder.gv_image.setAdapter(holder.adapter1);

        holder.et_content.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Only the release of a touch marks this row as the one being edited.
                    // Returning false lets the EditText still place the cursor and take focus.
                    index = position;
                }

                return false;
            }
        });

        // A recycled holder still carries the watcher from its previous row; without removing it,
        // typing here would also run a watcher tied to that older position.
        if (holder.watcher != null) {
            holder.et_content.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Text is stored only for the last-touched row, including an empty field.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //获取当前的position
                if (index >= 0 && index == position) {
                    //对集合重新赋值
                    list.get(index).comments.put("input",s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is attached before setText, so restoring text fires it; when index equals
        // this position it stores the same text back, and otherwise it does nothing.
        holder.et_content.addTextChangedListener(holder.watcher);

        //给EditText设置内容
        holder.et_content.setText(list.get(position).comments.get("input"));
        //清除EditText的焦点
        holder.et_content.clearFocus();
        //为index对应的position的EditText设置焦点，其他重用的EditText不受影响
        if (index != -1 && index == position) {

            // Focus follows the row held in index rather than the recycled view, so only one bound
            // EditText asks for focus.
            holder.et_content.requestFocus();
        }

    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so any change to that list needs a notify
        // call to show up.
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView txt2;
        private RatingBar ratingBar;
        private NoScrollGridView gv_image;
        ImageGVAdaapter adapter1;
        EditText et_content;
        TextWatcher watcher;
        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            txt2 = itemView.findViewById(R.id.txt2);
            gv_image=itemView.findViewById(R.id.gv_image);
            et_content=itemView.findViewById(R.id.et_content);
        }
    }

    public class MyTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {


        }
    }
}
