/*
 * Parses risk assessment questionnaire XML into a list of RiskAssessmentQuestionBean objects.
 * parse advances to the first RiskBean start tag, and readQuestions walks its children, reading
 * each questionList element with readQuestion and passing others to skipTag. readQuestion takes
 * the question text and numbered answer options from attributes, and numbered answer texts and
 * SURVEY_COL_TEXT from child elements. Each helper returns with the parser on the end tag of the
 * element it consumed, so the calling loop continues with the next sibling.
 */
package citic.securities.riskparse;

import android.util.Xml;

import citic.securities.bean.RiskAssessmentQuestionBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RiskAssessmentParser {

    /**
     * A null namespace in require means the namespace is not checked.
     */
    public static  String NAMESPACE = null;

    private String readTagText(XmlPullParser parser,String sName) throws IOException, XmlPullParserException {
        // require throws XmlPullParserException unless the parser sits on the named start tag, and
        // after readText it must sit on the matching end tag.
        parser.require(XmlPullParser.START_TAG, NAMESPACE, sName);
        String name = readText(parser);
        parser.require(XmlPullParser.END_TAG,NAMESPACE,sName);
        return name;
    }

    private List<RiskAssessmentQuestionBean> readQuestions(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<RiskAssessmentQuestionBean> questionList = new ArrayList<RiskAssessmentQuestionBean>();
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "RiskBean");
        // This ends at RiskBean's own end tag, because every nested element is consumed by
        // readQuestion or skipTag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if ("questionList".equals(name)) {
                questionList.add(readQuestion(parser));
            } else {
                skipTag(parser);
            }
        }
        return questionList;
    }

    private RiskAssessmentQuestionBean readQuestion(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, "questionList");
        String startAnswerText = null;
        String questionText = null;
        // The arrays start empty and grow on demand, so a question without numbered entries gets
        // empty arrays.
        String[] answerList = new String[0];
        String[] answerTextList = new String[0];
        // Stays -1 when the surveyCOLOPT attribute is absent.
        int iAnswerCount = -1;

        int nCount = parser.getAttributeCount();
        for (int i = 0; i < nCount; i ++){
            String sAttName = parser.getAttributeName(i);
            String attValue = parser.getAttributeValue(i);

            // The suffix is a 1-based position: surveyCELL3 grows the array to length 3 and stores
            // the value at index 2, with unfilled slots left null; a suffix of 0 or a non-number
            // throws.
            if(sAttName.startsWith("surveyCELL",0)){
                int nIndex = Integer.parseInt(sAttName.substring("surveyCELL".length()));
                // The array grows to exactly nIndex and existing entries are copied, so attributes
                // can arrive in any order.
                if(answerList.length < nIndex){
                    String[] newList = new String[nIndex];
                    System.arraycopy(answerList,0,newList,0,answerList.length);
                    answerList = newList;
                }
                answerList[nIndex - 1] = attValue;
            }else if("surveyCOLOPT".equals(sAttName)){
                iAnswerCount = Integer.parseInt(attValue);
            }else if("surveyCOL".equals(sAttName)){
                startAnswerText = attValue;
            }else if("surveySN".equals(sAttName)){
                questionText = attValue;
            }
        }

        String surveyColText = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            // Child elements use the same 1-based suffix scheme as the surveyCELL attributes.
            if(name.startsWith("SURVEY_CELL_TEXT",0)){
                int nIndex = Integer.parseInt(name.substring("SURVEY_CELL_TEXT".length()));
                if(answerTextList.length < nIndex){
                    String[] newList = new String[nIndex];
                    System.arraycopy(answerTextList,0,newList,0,answerTextList.length);
                    answerTextList = newList;
                }
                // readTagText leaves the parser on this child's end tag, so the loop's next()
                // continues with the following sibling.
                answerTextList[nIndex - 1] = readTagText(parser,name);
            }else if("SURVEY_COL_TEXT".equals(name)){
                surveyColText = readTagText(parser,name);
            }else {
                skipTag(parser);
            }
        }
        // The loop stops at the questionList end tag, leaving readQuestions positioned to
        // continue.
        return new RiskAssessmentQuestionBean(questionText,startAnswerText,surveyColText,answerList,answerTextList,iAnswerCount);
    }


    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // For an empty element next() returns END_TAG, so "" is returned and the parser already
        // sits on the end tag; for text, nextTag moves on to the end tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException("parser is not the type of START_TAG");
        }
        // depth counts open elements; it returns once the matching end tag is consumed, leaving
        // the parser on it.
        int depth = 1;
        while (depth != 0) {
            String name = parser.getName();
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    depth++;
                    break;
            }
        }
    }

    public List<RiskAssessmentQuestionBean> parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, tag and attribute names are compared literally.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setFeature(Xml.FEATURE_RELAXED,true);
        // The stream must be a ByteArrayInputStream, or the cast throws ClassCastException.
        parser.setInput((ByteArrayInputStream)in, "utf-8");
        String strTag;
        // nextTag throws if it meets non-whitespace text or the end of the document, so input
        // without a RiskBean element fails here.
        do {
            parser.nextTag();
            strTag = parser.getName();
        } while (!"RiskBean".equals(strTag));
        return readQuestions(parser);
    }
}
