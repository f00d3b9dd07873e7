/*
 * Describes one product attachment: its id, type, name, format and owning product id, all set in
 * the constructor. Only the id, the name and the product id have getters.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 产品附件
 */
public class ProductAttachBean implements Serializable {

	private static final long serialVersionUID = 1L;
	// 附件id
	private String fileId;
	// 附件类型
	private String fileType;
	// 附件名
	private String fileName;
	// 附件格式
	private String fileFormat;
	// 产品id
	private String productId;

	public ProductAttachBean(String fileId, String fileType, String fileName, String fileFormat, String productId) {
		this.fileId = fileId;
		this.fileType = fileType;
		this.fileName = fileName;
		this.fileFormat = fileFormat;
		this.productId = productId;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public String getProductId() {
		return productId;
	}
}
