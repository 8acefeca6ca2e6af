/*
 * Shows a checklist in which rows with an empty class id are school headers and the other rows are
 * that school's classes. Check state lives in a SparseBooleanArray keyed by position rather than
 * in the views, so each bind restores a recycled checkbox from it. A header tap sets or clears
 * every row of its school. Checking a class marks its header once no class of that school is left
 * unchecked, and unchecking a class clears the header. getCheckedItems reads the array back as
 * "classId,schoolId" strings.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.SendMessageModal;

import java.util.ArrayList;

public class ClassSecAdapter extends RecyclerView.Adapter<ClassSecAdapter.ViewHolder> {
    /**
     * Maps position to checked, and absent keys read false. Keys are positions, so they no longer
     * match rows if the list changes order or size.
     */
    private final SparseBooleanArray mSparseBooleanArray;
    LayoutInflater viewinflater = null;
    ArrayList<SendMessageModal.ClassList> mClassArray;
    String tag = "ClassWiseFeeDetailAdapter";
    Common mCommon;
    /**
     * Set to 1 during a check pass when some class of the same school is still unchecked, which
     * leaves the header unchanged.
     */
    int flagCheckFirstPosition = 0;
    Activity mContext;

    public ClassSecAdapter(Activity context, ArrayList<SendMessageModal.ClassList> list) {
        mContext = context;
        mSparseBooleanArray = new SparseBooleanArray();
        mClassArray = list;
        mCommon = new Common(context);
    }

    /**
     * Header rows are skipped because their empty id fails the isEmpty test. Example: a checked
     * class with id "7" in school "3" yields "7,3".
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<String>();

        for (int i = 0; i < mClassArray.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                String classSecId = String.valueOf(mClassArray.get(i).getClassId());
                if (classSecId != null && !classSecId.isEmpty()) {
                    mTempArry.add(classSecId + "," + mClassArray.get(i).getSchoolId());
                }
            }

        }
        return mTempArry;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_classlist, parent, false);
        viewinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            SendMessageModal.ClassList item = mClassArray.get(position);
            // The tag carries this binding's position, which the listener uses as the array key.
            holder.mCheckbox.setTag(position);
            // Detaching first keeps setChecked below from firing the listener left by the row's
            // earlier binding and writing its state into the array.
            holder.mCheckbox.setOnCheckedChangeListener(null);

            // An empty class id marks a header, shown with a bold school name and the header
            // colour. A null id is shown as a class.
            if (item.getClassId() != null && item.getClassId().equalsIgnoreCase("")) {
                holder.mClassname.setText(Html.fromHtml(item.getSchoolName()));
                holder.mClassname.setTypeface(null, Typeface.BOLD);
                holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.viewmorbcg));
                // isSelected is rewritten on every bind: "true" for headers and "false" for
                // classes.
                mClassArray.get(position).setIsSelected("true");
            } else {
                mClassArray.get(position).setIsSelected("false");
                holder.mClassname.setText(Html.fromHtml(item.getClassName()));
                holder.mCheckbox.setVisibility(View.VISIBLE);
                holder.mClassname.setTypeface(null, Typeface.NORMAL);
                holder.mMainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            holder.mCheckbox.setChecked(mSparseBooleanArray.get(position));
            holder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    flagCheckFirstPosition = 0;
                    String flagSchoolId = mClassArray.get(position).getSchoolId();
                    if (isChecked) {
                        // A null class id counts as a class here, matching the bind branch.
                        if (mClassArray.get(position).getClassId() == null || !mClassArray.get(position).getClassId().equalsIgnoreCase("")) {
                            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
                            // Example: a header at 0 and classes at 1 and 2 of one school.
                            // Checking 1 while 2 is unchecked sets the flag and leaves 0 alone.
                            // Checking 2 then finds no class unchecked and checks 0.
                            for (int i = 0; i < mClassArray.size(); i++) {
                                if (mClassArray.get(i).getClassId() != null && !mClassArray.get(i).getClassId().equalsIgnoreCase("")) {
                                    if (mClassArray.get(i).getSchoolId().equalsIgnoreCase(flagSchoolId)) {
                                        if (!mSparseBooleanArray.get(i)) {
                                            flagCheckFirstPosition = 1;
                                            break;
                                        }
                                    }
                                }
                            }
                            // notifyDataSetChanged rebinds the visible rows, so their checkboxes
                            // show the updated array.
                            if (flagCheckFirstPosition != 1) {
                                for (int i = 0; i < mClassArray.size(); i++) {
                                    if (mClassArray.get(i).getClassId() != null && mClassArray.get(i).getClassId().equalsIgnoreCase("")) {
                                        if (mClassArray.get(i).getSchoolId().equalsIgnoreCase(flagSchoolId)) {
                                            mSparseBooleanArray.put(i, isChecked);
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Checking a header writes true for every row of its school, the
                            // header included.
                            for (int i = 0; i < mClassArray.size(); i++) {
                                if (mClassArray.get(i).getSchoolId().equalsIgnoreCase(mClassArray.get(position).getSchoolId())) {
                                    holder.mCheckbox.setChecked(mSparseBooleanArray.get(i));
                                    mSparseBooleanArray.put(i, isChecked);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Unchecking a header clears every row of its school.
                        if (mClassArray.get(position).getClassId() != null && mClassArray.get(position).getClassId().equalsIgnoreCase("")) {
                            for (int i = 0; i < mClassArray.size(); i++) {
                                if (mClassArray.get(i).getSchoolId().equalsIgnoreCase(mClassArray.get(position).getSchoolId())) {
                                    holder.mCheckbox.setChecked(mSparseBooleanArray.get(i));
                                    mSparseBooleanArray.put(i, isChecked);
                                }
                                notifyDataSetChanged();
                            }

                        } else {
                            // Unchecking a class also clears its school's header, since the school
                            // is no longer fully checked.
                            mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);

                            for (int i = 0; i < mClassArray.size(); i++) {
                                if (mClassArray.get(i).getClassId() != null && mClassArray.get(i).getClassId().equalsIgnoreCase("")) {
                                    if (mClassArray.get(i).getSchoolId().equalsIgnoreCase(flagSchoolId)) {
                                        mSparseBooleanArray.put(i, isChecked);
                                    }
                                }
                                notifyDataSetChanged();
                            }

                        }

                    }
                }
            });

        } catch (Exception e) {
            // A failing bind is logged through Common, and the row keeps whatever was set before
            // the error.
            Common.writelog(tag, "onBindViewHolder::" + e.getMessage());

        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read without a check.
        return mClassArray.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mClassname;
        CardView mMainLayout;
        CheckBox mCheckbox;

        public ViewHolder(View view) {
            super(view);
            mMainLayout = view.findViewById(R.id.layout);
            mClassname = view.findViewById(R.id.classsecname);
            mCheckbox = view.findViewById(R.id.checkBox);
        }
    }
}
