/*
 * Extracts inline attachments from a chat message, writes them to external storage, and can wipe
 * them again. setValue parses a ChatMsgInfo body as a MIME message. It passes each later part that
 * has a Content-ID to saveStream, which copies it into the SD root under citic/<current
 * staffid>/<msgId>_<contentId>. onResult takes a staff id and deletes the files directly inside
 * that same directory; getValue and execute do nothing.
 */
package citic.securities.cache;

import citic.securities.bean.ChatMsgInfo;
import citic.securities.activity.CiticApplication;
import citic.securities.utils.FileUtils2;
import citic.securities.utils.SdCardUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * describe: 解析保存附件
 */
public class ChatAttachmentCache implements Callback {

    private final String tag = ChatAttachmentCache.class.getSimpleName();

    /**
     * Writes nothing when external storage is not mounted. The target directory is created on
     * demand and the stream is copied in 1024-byte chunks; IO errors are only printed, which can
     * leave a partial file.
     */
    private void saveStream(String contentId, InputStream is) {
        //判断是否存在sd卡
        if (FileUtils2.isExternalStorageMounted()) {
            //获取员工号
            String staffid = CiticApplication.getCurrentUser().getStaffid();
            String fileName = "citic/" + staffid;
            File file = new File(SdCardUtils.getSdCardRoot(), fileName);
            if (!file.exists()) {
                file.mkdirs();
            }
            File f = new File(file, contentId);
            byte[] buffer = new byte[1024];
            int len = 0;
            FileOutputStream fos = null;
            try {
                // A Content-ID holding something like "../" could resolve outside the staff
                // directory; such names are refused and the stream is closed without writing.
                if (!f.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    is.close();
                    return;
                }
                fos = new FileOutputStream(f);
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public void setValue(Object value) {
        //解析附件
        if (value instanceof ChatMsgInfo) {
            ChatMsgInfo info = (ChatMsgInfo) value;
            Session session = Session.getDefaultInstance(System.getProperties(), null);
            //保存输入流到sd卡
            ByteArrayInputStream bat = new ByteArrayInputStream(info.getBody().getBytes());
            MimeMessage mimeMessage = null;
            try {
                mimeMessage = new MimeMessage(session, bat);
                Object mailcontent = mimeMessage.getContent();
                if (mailcontent instanceof Multipart) {
                    MimeMultipart bodypart = (MimeMultipart) mailcontent;
                    int size = bodypart.getCount();
                    int msgId = info.getMsg_id();
                    // Starts at 1, so the part at index 0 is never saved; parts without a
                    // Content-ID are skipped too.
                    for (int i = 1; i < size; i++) {
                        MimeBodyPart mbp = (MimeBodyPart) bodypart.getBodyPart(i);
                        if (mbp.getContentID() == null) {
                            continue;
                        }
                        String contentId = mbp.getContentID().replace("<", "").replace(">", "");
                        // For msg id 42 and Content-ID "<abc>", the brackets are stripped and the
                        // file name becomes "42_abc", keeping attachments of different messages
                        // apart.
                        contentId = msgId + "_" + contentId;
                        InputStream is = mbp.getDataHandler().getDataSource().getInputStream();
                        saveStream(contentId, is);
                    }
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void execute(Object... param) {
    }

    /**
     * result must be a String staff id, or the cast throws. Only files directly in the directory
     * are removed; the directory itself and any non-empty subdirectory remain.
     */
    @Override
    public void onResult(Object result) {
        //删除sd卡中文件夹下的文件
        String staffid = (String) result;
        if (staffid != null) {
            String fileName = "citic/" + staffid;
            File dir = new File(SdCardUtils.getSdCardRoot(), fileName);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

}
