/*
 * Downloads one URL by HTTP GET on its own thread into a file under a chosen directory, reporting
 * to an optional listener. run checks the URL, picks a file name, requires a 200 response, streams
 * the body in 1024-byte chunks and compares the byte count with the length header before calling
 * onComplete or onStatus. Exceptions map to status codes 4 to 8. The public cancelled flag is
 * polled between reads, and the finally block drops the listener and deletes the file unless the
 * download completed. Call setListener before startDownload, because run reads the listener once
 * it starts.
 */
package citic.securities.download;

import citic.securities.utils.HttpLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadThread extends Thread {
    private DownloadListener listener;
    private HttpURLConnection connection;
    private String fileName = "";
    private String url;
    private String saveDir;
    /**
     * Set from another thread to stop the loop; it is checked only after a read returns data, so a
     * stalled read delays the stop.
     */
    public boolean cancelled;
    /**
     * Becomes true only when onComplete is delivered; the finally block keys the partial-file
     * cleanup on it.
     */
    private boolean completed = false;

    public DownloadThread() {
    }

    public DownloadThread(final String url, final String saveDir, final String fileName) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    public void startDownload() {
        this.start();
    }


    public void setListener(final DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (url == null || url.trim().length() == 0) {
            if (listener != null) {
                // 0: no url given
                listener.onStatus(url, 0, "");
            }
            return;
        }
        if (fileName.equals("")) {
            // Takes the text after the last '='; for example ".../get?name=app.apk" yields
            // "app.apk", while a URL ending in '=' yields an empty name, which is replaced by the
            // current millisecond time.
            fileName = url.substring(url.lastIndexOf('=') + 1);
            if (fileName == null || fileName.trim().length() == 0) {
                fileName = System.currentTimeMillis() + "";
            }
        }
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            if (listener != null) {
                listener.onStart(url);
            }
            URL compressURL = new URL(url);
            connection = (HttpURLConnection) compressURL.openConnection();
            connection.setConnectTimeout(30000);
            connection.setRequestMethod("GET");
            HttpLog.logInfo("url", url);
            if (connection != null && 200 == connection.getResponseCode()) {
                // 根据响应获取文件大小
                long fileLength = 0;
                if (connection.getHeaderField("Length") != null) {
                    fileLength = Long.parseLong(connection.getHeaderField("Length"));
                }
                HttpLog.logError("getRequestProperty_Content-Length:", ":::::" + connection.getHeaderField("Length"));
                HttpLog.logInfo("SingleDownload", "File address:" + url + "\nFile length:" + fileLength);
                in = connection.getInputStream();
                byte buf[] = new byte[1024];
                // The name is checked against the save directory before anything is created, so a
                // name like "../x" fails with an IOException, reported as status 7.
                if (!isInsideDir(saveDir, fileName)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                File saveFileDir = new File(saveDir);
                if (!saveFileDir.exists()) {
                    saveFileDir.mkdirs();
                }
                File saveFile = new File(saveDir, fileName);
                if (saveFile.exists()) {
                    saveFile.delete();
                }
                saveFile.createNewFile();
                fos = new FileOutputStream(saveFile);
                int progress = 0;
                int numread = 0;
                long downFileLength = 0;
                while (true) {
                    numread = in.read(buf);
                    if (numread == -1) {
                        break;
                    }
                    // On cancel the partial file is deleted and onCancel fires; returning here
                    // still runs the finally block.
                    if (cancelled) {
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        if (listener != null) {
                            listener.onCancel(url);
                        }
                        this.interrupt();
                        return;
                    }
                    if (numread > 0) {
                        downFileLength += numread;
                    }
                    HttpLog.logError("Downloaded data length:--------", downFileLength + "");
                    // Integer percentage of bytes so far; for example, 512 of 2048 bytes gives 25.
                    progress = (int) (downFileLength * 100 / fileLength);
                    fos.write(buf, 0, numread);
                    fos.flush();
                }
                // 校验数据包是否完整
                if (progress == 100 && (downFileLength == fileLength && downFileLength > 0 && fileLength > 0)) {
                    // Reached only when the final byte count equals a positive header length: a
                    // 2048-byte header with 2048 bytes read passes, while a short body gives
                    // status 2.
                    if (listener != null) {
                        listener.onComplete(url, null, fileName);
                        completed = true;
                    }
                } else {
                    if (listener != null) {
                        // 2: download incomplete
                        listener.onStatus(url, 2, "");
                    }
                }
            } else {
                if (listener != null) {
                    // 3: bad response
                    listener.onStatus(url, 3, "");
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onStatus(url, 4, "");
            }
        } catch (SocketException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onStatus(url, 5, "");
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is not a SocketException, so it reaches this handler; the
            // IOException handler must stay after both to keep codes 5 and 6 reachable.
            e.printStackTrace();
            if (listener != null) {
                listener.onStatus(url, 6, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onStatus(url, 7, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onStatus(url, 8, "");
            }
        } finally {
            listener = null;
            connection = null;
            try {
                if (in != null) {
                    in.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 下载没有完成
            if (!completed && isInsideDir(saveDir, fileName)) {
                // Deletes the partial file on every path that did not reach onComplete, including
                // errors and cancel; the inside-directory check keeps a bad name from deleting
                // anything outside saveDir.
                File saveFile = new File(saveDir, fileName);
                if (saveFile.exists()) {
                    saveFile.delete();
                }
            }
            this.interrupt();
        }
    }

    /**
     * Compares canonical paths, so ".." is resolved: with dir "/d", name "a.apk" gives "/d/a.apk"
     * and passes, "../a" gives "/a" and fails, and an empty name gives "/d" itself, which fails
     * the length test. Any error resolving the paths counts as outside.
     */
    private static boolean isInsideDir(final String dir, final String name) {
        try {
            String base = new File(dir, ".").getCanonicalPath();
            String path = new File(dir, name).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix) && path.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }


}
