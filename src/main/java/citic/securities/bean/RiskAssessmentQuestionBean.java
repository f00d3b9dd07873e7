/*
 * Holds one survey question as a serializable value: the survey number, question number and text,
 * two string arrays for option ids and option labels, and an int question type. Instances are
 * built whole through the six-argument constructor and can then be changed one field at a time
 * through setters. toString prints the contents of the arrays, not their identities.
 */
package citic.securities.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 答题结果明细实体
 */
public class RiskAssessmentQuestionBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	
	/**
	 * 调查表编号
	 */
	private String surveyNum;
	
	/**
	 * 主题Id
	 */
	private String questionNum;
	
	/**
	 * 主题
	 */
	private String questionText;
	
	/**
	 * 选项Id
	 */
	private String[] optionNum;
	
	/**
	 * 选项
	 */
	private String[] options;
	
	/**
	 * 问题类型
	 */
	private int questionType;

	/**
	 * Both arrays are stored by reference, so later changes made through the caller's arrays show
	 * up in this bean and in what the getters return.
	 */
	public RiskAssessmentQuestionBean(String surveyNum, String questionNum, String questionText, String[] optionNum,
			String[] options, int questionType) {
		super();
		this.surveyNum = surveyNum;
		this.questionNum = questionNum;
		this.questionText = questionText;
		this.optionNum = optionNum;
		this.options = options;
		this.questionType = questionType;
	}

	public String[] getOptionNum() {
		return optionNum;
	}

	public String[] getOptions() {
		return options;
	}

	public String getQuestionNum() {
		return questionNum;
	}

	public String getQuestionText() {
		return questionText;
	}

	public int getQuestionType() {
		return questionType;
	}

	public String getSurveyNum() {
		return surveyNum;
	}

	public void setOptionNum(String[] optionNum) {
		this.optionNum = optionNum;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public void setSurveyNum(String surveyNum) {
		this.surveyNum = surveyNum;
	}

	@Override
	public String toString() {
		// Arrays.toString prints a null array as null and otherwise lists each element, for
		// example optionNum=[A, B].
		return "RiskAssessmentQuestionBean [surveyNum=" + surveyNum + ", questionNum=" + questionNum
				+ ", questionText=" + questionText + ", optionNum=" + Arrays.toString(optionNum) + ", options="
				+ Arrays.toString(options) + ", questionType=" + questionType + "]";
	}
	
	

}
