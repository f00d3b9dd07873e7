/*
 * Steps through risk-assessment questions passed in the intent, showing one question per screen.
 * onCreate reads the list and shows index 0. showQuestion re-inflates the layout, binds the views
 * and listeners again, and fills a RadioGroup with one button per option, each tagged with its
 * option number. currentIndex is shared between showQuestion and onClick: previous and next move
 * it by one and stop at the ends of the list. The finish button closes the activity only on the
 * last question and otherwise shows a note.
 */
package citic.securities.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import citic.securities.bean.RiskAssessmentQuestionBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RiskAssessmentActivity extends BaseBgActivity implements View.OnClickListener{
	private ImageView returnButton;
	private ImageView finishButton;
	
	private TextView questionText;
	private RadioGroup optionGroup;
	
	private Button previousButton;
	private TextView progressText;
	private Button nextButton;
	
	private TextView noteText;
	
	ArrayList<RiskAssessmentQuestionBean> questions;

	private int currentIndex=0;
	
	private void readQuestions(){
		// If the extra is missing or is not an ArrayList, questions stays null, and showQuestion
		// then shows the activity_other_info layout.
		Serializable obj=getIntent().getSerializableExtra("questions");
		if(obj instanceof ArrayList){
			// The cast does not check the element type; the list is assumed to hold
			// RiskAssessmentQuestionBean objects.
			questions=(ArrayList<RiskAssessmentQuestionBean>) obj;
		}
	}
	
	private void bindListeners(){
		returnButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	private void initViews(){
		returnButton=(ImageView) findViewById(R.id.btn_return);
		finishButton=(ImageView) findViewById(R.id.btn_finish);
		questionText=(TextView) findViewById(R.id.tv_risk_question);
		optionGroup=(RadioGroup) findViewById(R.id.rg_risk_options);
		previousButton=(Button) findViewById(R.id.btn_previous_question);
		progressText=(TextView) findViewById(R.id.tv_progress);
		nextButton=(Button) findViewById(R.id.btn_next_question);
		
		noteText=(TextView) findViewById(R.id.tv_note);
	}
	
	/**
	 * Each option is full-width with 18dip text, created in code because the number of options
	 * differs between questions.
	 */
	private RadioButton createOptionButton(){
		RadioButton button=new RadioButton(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);   
		button.setLayoutParams(params);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		return button;
	}
	
	/**
	 * index must lie from 0 to size-1. Only questions of type 0 draw anything; for any other type
	 * the current screen stays as it is.
	 */
	public void showQuestion(int index){
		if(questions!=null&&questions.size()!=0){
		RiskAssessmentQuestionBean question=questions.get(index);
		String number=question.getQuestionNum();
		String text=question.getQuestionText();
		String[] optionNumbers=question.getOptionNum();
		String[] optionTexts=question.getOptions();
		int type=question.getQuestionType();
		if(type==0){
			// setContentView replaces the whole view tree, so initViews and bindListeners must run
			// again to refer to the new views. The new RadioGroup starts empty, so options from
			// the previous question don't pile up.
			setContentView(R.layout.activity_risk_assessment);
			initViews();
			bindListeners();
			questionText.setText(text);
			for(int i=0;i<optionTexts.length;i++){
				RadioButton rb=createOptionButton();
				rb.setTag(optionNumbers[i]);
				rb.setText(optionTexts[i]);
				optionGroup.addView(rb);
			}
			// The progress uses the question's own number, not the list index. Number "3" in a
			// list of 10 formats the progress string with 3 and 10. A number that isn't numeric
			// makes parseInt throw NumberFormatException.
			String progressText=String.format(getResources().getString(R.string.progress), Integer.parseInt(number),questions.size());
			this.progressText.setText(progressText);
		}
		}else{
			setContentView(R.layout.activity_other_info);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_finish:
			// Finishing is allowed only on the last question; on any earlier one the note appears
			// and the finish button stops taking clicks.
			if(currentIndex==questions.size()-1){
				finish();
			}else{
				noteText.setVisibility(View.VISIBLE);
				finishButton.setClickable(false);
			}
			break;
		case R.id.btn_previous_question:
			if(currentIndex==0)
			previousButton.setClickable(false);
			else{
				previousButton.setClickable(true);
			// The pre-decrement updates currentIndex before showQuestion reads it; the check above
			// keeps the index from going below 0.
			showQuestion(--currentIndex);
			}
			break;
		case R.id.btn_next_question:
			if(currentIndex==questions.size()-1)
				nextButton.setClickable(false);
			else{
				nextButton.setClickable(true);
			// The pre-increment moves to the next index; the check above keeps it within size-1.
			showQuestion(++currentIndex);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readQuestions();
		showQuestion(0);
	}
	

}
