/*
 * Pairs a record file name with a checked flag; both start as null and false until their setters
 * run.
 */
package citic.securities.bean;

public class RecordBean {
	private boolean checked;
	private String recordFileName;

	public String getRecordFileName() {
		return recordFileName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}
}
