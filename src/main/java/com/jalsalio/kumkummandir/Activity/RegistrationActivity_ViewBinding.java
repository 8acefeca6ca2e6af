/*
 * Connects the registration screen's views to fields of RegistrationActivity and later releases
 * them. The constructor looks up each view by id under a root view, casts it to the field's type
 * and stores it on the activity. unbind sets every one of those fields back to null. The binding
 * holds the activity until unbind runs, and unbind may run only once per binding.
 */
package com.jalsalio.kumkummandir.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.jalsalio.kumkummandir.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is null after unbind, which is how a second unbind is
   * detected.
   */
  private RegistrationActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs or the required lookups below fail.
   */
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of another class throws, and the quoted field
   * name goes into the error message. Nothing is rolled back, so fields set before a failing
   * lookup keep their views.
   */
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    target.progressTemple = Utils.findRequiredViewAsType(source, R.id.progress_temple, "field 'progressTemple'", ProgressBar.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'userImg'", ImageView.class);
    target.inputLayoutFname = Utils.findRequiredViewAsType(source, R.id.input_layout_fname, "field 'inputLayoutFname'", TextInputLayout.class);
    target.inputFname = Utils.findRequiredViewAsType(source, R.id.input_fname, "field 'inputFname'", EditText.class);
    target.inputLayoutMname = Utils.findRequiredViewAsType(source, R.id.input_layout_mname, "field 'inputLayoutMname'", TextInputLayout.class);
    target.inputMname = Utils.findRequiredViewAsType(source, R.id.input_mname, "field 'inputMname'", EditText.class);
    target.inputLayoutLname = Utils.findRequiredViewAsType(source, R.id.input_layout_lname, "field 'inputLayoutLname'", TextInputLayout.class);
    target.inputLname = Utils.findRequiredViewAsType(source, R.id.input_lname, "field 'inputLname'", EditText.class);
    target.inputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.input_layout_mobile, "field 'inputLayoutMobile'", TextInputLayout.class);
    target.inputMobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'inputMobile'", EditText.class);
    target.dateDob = Utils.findRequiredViewAsType(source, R.id.date_dob, "field 'dateDob'", TextView.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    target.rdMale = Utils.findRequiredViewAsType(source, R.id.rd_male, "field 'rdMale'", RadioButton.class);
    target.rdFemale = Utils.findRequiredViewAsType(source, R.id.rd_female, "field 'rdFemale'", RadioButton.class);
    target.spnTemple = Utils.findRequiredViewAsType(source, R.id.spnTemple, "field 'spnTemple'", Spinner.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared first. A later unbind then sees
    // null and throws instead of clearing twice.
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor, so a field added there must be nulled here
    // too.
    target.progressTemple = null;
    target.userImg = null;
    target.inputLayoutFname = null;
    target.inputFname = null;
    target.inputLayoutMname = null;
    target.inputMname = null;
    target.inputLayoutLname = null;
    target.inputLname = null;
    target.inputLayoutMobile = null;
    target.inputMobile = null;
    target.dateDob = null;
    target.rgGender = null;
    target.rdMale = null;
    target.rdFemale = null;
    target.spnTemple = null;
    target.inputLayoutEmail = null;
    target.inputEmail = null;
    target.save = null;
  }
}
