/*
 * Shows a list of feedback entries in a RecyclerView, in one of two row styles chosen by the
 * isAdmin string. "0" gives a plain row with a red or green status strip, and any other value
 * inflates an expandable admin row. Binding fills the date, subject, message and comment labels
 * and hides each one that is null or empty; for isAdmin "1" it also fills the commenter, comment
 * date, sender and sender's initial. Tapping a row packs every field of the entry into an Intent
 * for FeedbackDetailActivity. The adapter-wide lastPosition, carried from one bind to the next,
 * picks the direction of each row's entry animation.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalsalio.kumkummandir.Activity.FeedbackDetailActivity;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.Feedbackmodal;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.CustomViewHolder> {

    List<Feedbackmodal.FeedbackList> feedbackList;
    Context context;
    private final long lastClickTime = 0;
    Common common;
    /**
     * Passed on unchanged as the "fromMenu" extra of the detail Intent and not read anywhere else
     * here.
     */
    int isFrom = 0;
    /**
     * Compared as a string: "0" is the user view and "1" the admin view. The holder constructor,
     * the layout choice and binding all read it, and only the constructor sets it. It must not be
     * null, because isEmpty is called on it directly.
     */
    String isAdmin = "";
    /**
     * Starts at -1 so that the first bind, at position 0, counts as moving down and gets the
     * fall-down animation.
     */
    private int lastPosition = -1;

    public FeedbackAdapter(Context context, List<Feedbackmodal.FeedbackList> feedbackList, String isAdmin, int isFrom) {
        this.context = context;
        this.feedbackList = feedbackList;
        this.common = new Common(context);
        this.isAdmin = isAdmin;
        this.isFrom = isFrom;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Non-admin users get the plain list row, admins get the expandable row
        View view;
        if (!isAdmin.isEmpty() && isAdmin.equalsIgnoreCase("0")) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feedbacklist, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feedback_admin_chng, viewGroup, false);
        }

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {

        try {
            // Every step below sits inside the try, so a failure at any point leaves the rest of
            // this row unbound.
            final Feedbackmodal.FeedbackList item = feedbackList.get(position);

            if (item.getDate() != null && !item.getDate().isEmpty()) {
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(Html.fromHtml(item.getDate()));
                // For admins the second setText replaces the plain date with one that has a bold "
                // On : " label before it.
                if (isAdmin.equalsIgnoreCase("1")) {
                    holder.date.setText(Html.fromHtml("<b>" + " On : " + "</b>" + item.getDate()));
                }
            } else {
                holder.date.setVisibility(View.GONE);
            }

            if (!isAdmin.isEmpty() && isAdmin.equalsIgnoreCase("0")) {
                // Status "0" gives a red strip and any other value a green one. A null status
                // throws here, and the catch below skips the rest of the bind.
                if (item.getStatus().equalsIgnoreCase("0")) {
                    holder.statuscolor.setBackgroundColor(context.getResources().getColor(R.color.txt_red_bg));
                } else {
                    holder.statuscolor.setBackgroundColor(context.getResources().getColor(R.color.txt_green_bg));
                }
            } else {
                // The expand icon is reset to its collapsed state on every bind. The comment card
                // is shown only for status "1".
                holder.mBtnShowHide.setBackgroundResource(R.drawable.ic_expand_more_black_24dp);
                if (item.getStatus().equalsIgnoreCase("1")) {
                    holder.cardComment.setVisibility(View.VISIBLE);
                } else {
                    holder.cardComment.setVisibility(View.GONE);
                }
            }

            if (item.getSubject() != null && !item.getSubject().isEmpty()) {
                holder.subject.setVisibility(View.VISIBLE);
                holder.subject.setText(Html.fromHtml("<b>" + " Subject : " + "</b>" + item.getSubject()));
            } else {
                holder.subject.setVisibility(View.GONE);
            }

            if (item.getDetail() != null && !item.getDetail().isEmpty()) {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(Html.fromHtml("<b>" + " Message : " + "</b>" + item.getDetail()));
            } else {
                holder.desc.setVisibility(View.GONE);
            }

            // The divider line is shown and hidden together with the comment, so it never appears
            // without the comment.
            if (item.getComment() != null && !item.getComment().isEmpty()) {
                holder.comment.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.comment.setText(Html.fromHtml("<b>" + " Comment : " + "</b>" + item.getComment()));
            } else {
                holder.line.setVisibility(View.GONE);
                holder.comment.setVisibility(View.GONE);
            }

            if (isAdmin.equalsIgnoreCase("1")) {
                if (item.getAdminFullname() != null && !item.getAdminFullname().isEmpty()) {
                    holder.commentby.setVisibility(View.VISIBLE);
                    holder.commentby.setText(Html.fromHtml("<b>" + " By : " + "</b>" + item.getAdminFullname()));
                } else {
                    holder.commentby.setVisibility(View.GONE);
                }

                if (item.getDOM() != null && !item.getDOM().isEmpty()) {
                    holder.commentOn.setVisibility(View.VISIBLE);
                    holder.commentOn.setText(Html.fromHtml("<b>" + " On : " + "</b>" + item.getDOM()));
                } else {
                    holder.commentOn.setVisibility(View.GONE);
                }

                if (item.getUserFullname() != null && !item.getUserFullname().isEmpty()) {
                    holder.feedbackBy.setVisibility(View.VISIBLE);
                    holder.feedbackBy.setText(Html.fromHtml("<b>" + " By : "+ "</b>" + item.getUserFullname()));
                    // An empty name takes the else branch, so substring always sees at least one
                    // character. For example, "sam" puts "S" in tv_alpha.
                    String initial = item.getUserFullname().substring(0, 1); // Get first character
                    holder.tv_alpha.setText(initial.toUpperCase()); // Convert to uppercase
                } else {
                    holder.feedbackBy.setVisibility(View.GONE);
                }
            }

            // The listener captures this row's item, so a tap always sends the entry that was
            // bound here.
            holder.lyt_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent feedback = new Intent(context, FeedbackDetailActivity.class);
                    feedback.putExtra("date", item.getDate());
                    feedback.putExtra("subject", item.getSubject());
                    feedback.putExtra("detail", item.getDetail());
                    feedback.putExtra("comment", item.getComment());
                    feedback.putExtra("commentOn", item.getDOM());
                    feedback.putExtra("commentBy", item.getAdminFullname());
                    feedback.putExtra("feedbackBy", item.getUserFullname());
                    feedback.putExtra("feedbackId", item.getFeedbackId());
                    feedback.putExtra("mobile", item.getMobileno());
                    feedback.putExtra("feedbackById", item.getUserId());
                    // The entry's status travels under the key "isFrom", while the adapter's
                    // isFrom travels as "fromMenu". The detail screen has to read them under
                    // exactly these keys.
                    feedback.putExtra("isFrom", item.getStatus());
                    feedback.putExtra("fromMenu", isFrom);
                    feedback.putExtra("isFromNotification", "0");
                    feedback.putExtra("isAdmin", isAdmin);
                    // context must be a BaseActivity. The cast on the next line runs at click
                    // time, outside the try, so any other Context type throws there after the
                    // activity has already started.
                    context.startActivity(feedback);
                    ((BaseActivity) context).onClickAnimation();
                }
            });

            // The toggle is wired only for "1", because only then does the holder look up
            // cardComment, commentCardlayout and mBtnShowHide.
            if (!isAdmin.isEmpty() && isAdmin.equalsIgnoreCase("1")) {
                holder.cardComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap flips the comment card: a visible card collapses, and a hidden
                        // one expands with the fall-down animation and the expand-less icon.
                        if (holder.commentCardlayout.getVisibility() == View.VISIBLE) {
                            holder.mBtnShowHide.setBackgroundResource(R.drawable.ic_expand_more_black_24dp);
                            holder.commentCardlayout.setVisibility(View.GONE);
                        } else {
                            holder.mBtnShowHide.setBackgroundResource(R.drawable.ic_expand_less_black_24dp);
                            holder.commentCardlayout.setVisibility(View.VISIBLE);
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_animation_fall_down);
                            holder.commentCardlayout.setAnimation(animation);
                        }
                    }
                });
            }

            // A position above the last one bound means the list is scrolling down. For example,
            // with lastPosition 4, binding 5 falls down, and then binding 2 falls up and sets
            // lastPosition to 2.
            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.item_animation_fall_down : R.anim.item_animation_fall_up);
            holder.itemView.startAnimation(animation);
            lastPosition = position;

        } catch (Exception ex) {
            // Logs any failure during binding. The row keeps whatever was set before the failure,
            // with no click listeners and no animation.
            Log.d("Feedback:Exception95", ex.getMessage());
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any running entry animation, so a view that leaves the screen mid-animation does
        // not carry it along when it is reattached.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than throwing.
        return feedbackList == null ? 0 : feedbackList.size();
    }

    /**
     * Looks up only the views that the chosen layout has; the others stay null.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView date, comment, subject, commentby, commentOn, feedbackBy, desc;
        View line;
        TextView tv_alpha;
        LinearLayout statuscolor,lyt_main;
        MaterialCardView commentCardlayout;
        MaterialCardView cardComment;
        ImageView mBtnShowHide;
        RelativeLayout lytShowHide;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.title_date_label);
            subject = itemView.findViewById(R.id.subject);
            comment = itemView.findViewById(R.id.fdCommentDesc);
            commentby = itemView.findViewById(R.id.fdCommentBy);
            commentOn = itemView.findViewById(R.id.fdCommentOn);
            line = itemView.findViewById(R.id.line);
            feedbackBy = itemView.findViewById(R.id.feedbackBy);
            desc = itemView.findViewById(R.id.desc);
            lyt_main = (LinearLayout) itemView.findViewById(R.id.lyt_main);

            // statuscolor exists only in the user row, and the avatar, toggle and comment card
            // exist only in the admin row. Views for the other mode are never looked up.
            if(!isAdmin.isEmpty() && isAdmin.equalsIgnoreCase("0")) {
                statuscolor = (LinearLayout) itemView.findViewById(R.id.statuscolor);
            }

                if (!isAdmin.isEmpty() && isAdmin.equalsIgnoreCase("1")) {
                    tv_alpha = (TextView) itemView.findViewById(R.id.tv_alpha);
                    mBtnShowHide = (ImageView) itemView.findViewById(R.id.btnShowHide);
                    commentCardlayout = (MaterialCardView) itemView.findViewById(R.id.commentCardlayout);
                    cardComment = (MaterialCardView) itemView.findViewById(R.id.cardComment);
                    lytShowHide = (RelativeLayout) itemView.findViewById(R.id.lytShowHide);
                }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the same position.
        // This keeps one row's expanded state from showing up on a different entry.
        return position;
    }
}
