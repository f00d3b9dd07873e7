/*
 * A Thread that downloads one URL by HTTP GET into savePath/fileName and reports to an optional
 * SingleFileDownloadListener through onStart, onProgress, onSuccess, onCancel and numbered onError
 * calls. url, savePath, fileName and listener are set through the constructors or setters before
 * startDownload, which starts the thread; run then performs the whole transfer once. cancel sets a
 * volatile flag that the read loop checks between chunks. The finally block disconnects, closes
 * the streams, drops the listener and deletes the target file unless downloadSucceeded was set.
 */
package citic.securities.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 
 * 单个文件下载器<br>
 * 
 * 外部需要实现SingleFileDownloadListener接口，监听单个文件的下载状态<br>
 * 
 * 该下载器不仅支持下载文件列表中某个文件还可以单独下载某一个文件，但是需外部调用setUrl方法设置要下载的文件地址<br>
 * 
 */

public class SingleFileDownloader extends Thread
{

    /**
     * 下载文件目录
     */
    private String savePath;

    /**
     * Held as a field only for the duration of run; disconnected and cleared in finally.
     */
    private HttpURLConnection conn = null;

    /**
     * 所下载的文件地址
     */
    private String url;

    /**
     * 保存的文件名
     */
    private String fileName = "";

    /**
     * 用于文件下载的状态监听
     */
    private SingleFileDownloadListener listener;

    /**
     * Written by other threads through cancel and read in the download loop; volatile makes the
     * change visible there.
     */
    public volatile boolean cancelled;

    /**
     * 
     * 构造器
     * 
     */
    public SingleFileDownloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * 
     * 构造器
     * 
     */
    public SingleFileDownloader() {
    }

    /**
     * 
     * 构造器
     * 
     */
    public SingleFileDownloader(String url, String savePath, String fileName) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
    }

    /**
     * 
     * 取消该类下载动作
     * 
     */
    public void cancel()
    {
        cancelled = true;
    }

    /**
     * 
     * 设置监听器用以监听该类下载的一些动作
     * 
     */
    public void setListener(SingleFileDownloadListener listener)
    {
        this.listener = listener;
    }

    /**
     * 
     * 设置所下载的文件地址
     * 
     */
    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * 
     * 开始下载
     * 
     */
    public void startDownload()
    {
        // This is Thread.start, so a downloader can be started only once; a second call throws
        // IllegalThreadStateException.
        this.start();
    }

    /**
     * 
     * 设置文件下载目录
     * 
     */
    public void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    /**
     * 线程开始下载
     */
    @Override
    public void run()
    {
        // A null or blank URL is reported as error 0 before the try block, so no file is touched
        // and finally does not run.
        if (url == null || url.trim().length() == 0)
        {
            // 文件地址为空

            if (listener != null)
                listener.onError(0, "");
            return;
        }
        if (fileName.equals(""))
        {
            this.fileName = url.substring(url.lastIndexOf('=') + 1);
            if (fileName == null || fileName.trim().length() == 0)
            {
                fileName = System.currentTimeMillis() + "";
            }
        }
        InputStream in = null;
        FileOutputStream fos = null;
        try
        {
            // Stays 0 unless the response carries a "Length" header.
            long length = 0;
            if (listener != null)
            {
                listener.onStart();
            }
            URL url_ = new URL(url);
            conn = (HttpURLConnection) url_.openConnection();// 返回一个HttpURLConnection对象
            conn.setConnectTimeout(30 * 1000);

            conn.setRequestMethod("GET");
            // 取得该文件的长度（字节）
            HttpLog.logInfo("url", url);
            // getResponseCode sends the request; only a 200 response is downloaded, anything else
            // is reported as error 3.
            if (conn != null && conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                if (conn.getHeaderField("Length") != null)
                {
                    // A non-numeric header value throws NumberFormatException, which the final
                    // catch reports as error 8.
                    length = Long.parseLong(conn.getHeaderField("Length"));
                }
                HttpLog.logError("getRequestProperty_Content-Length:", ":::::" + conn.getHeaderField("Length"));
                HttpLog.logInfo("SingleDownload", "File address:" + url + "\nFile length:" + length);
                in = conn.getInputStream(); // 取得输入流

                byte[] buf = new byte[1024];

                File destDir = new File(savePath);
                if (!destDir.exists())
                    destDir.mkdirs();
                File f = new File(savePath, fileName);
                // Any existing file with this name is replaced, so each run writes from empty.
                if (f.exists())
                {
                    f.delete();
                }
                f.createNewFile();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                fos = new FileOutputStream(f);
                long total = 0;
                int progress = 0;
                int ch = -1;

                // read returns up to 1024 bytes per call and -1 at end of stream, which ends the
                // loop.
                while ((ch = in.read(buf)) != -1)
                {
                    // Checked before each chunk is written: the partial file is deleted, onCancel
                    // fires and run returns, with finally still closing the connection and
                    // streams.
                    if (cancelled)
                    {
                        if (f.exists())
                            f.delete();
                        if (listener != null)
                            listener.onCancel();
                        interrupt();
                        return;
                    }
                    if (ch > 0)
                        total += ch;// 累计已下载的字节数
                    HttpLog.logError("Downloaded data length:--------", total + "");
                    // Whole-percent progress in long arithmetic, e.g. 512 of 2048 bytes gives 25;
                    // onProgress is only called when length is positive.
                    progress = (int) (total * 100 / length);
                    if (length > 0)
                    {
                        if (listener != null)
                        {
                            // 返回下载进度
                            listener.onProgress(progress);
                        }

                    }

                    // Writes only the ch bytes actually read and flushes each chunk to the file.
                    fos.write(buf, 0, ch);
                    fos.flush();
                }
                // Success needs a positive declared length matched exactly by the bytes received,
                // e.g. 2048 of 2048 gives progress 100; a short body or an absent length is
                // reported as error 2.
                if (progress == 100 && total == length && total > 0 && length > 0)
                {
                    if (listener != null)
                    {
                        listener.onSuccess(null, fileName);
                        // Setting this flag keeps the finally block from deleting the finished
                        // file.
                        downloadSucceeded = true;
                    }
                    return;
                }
                else
                {
                    if (listener != null)
                        listener.onError(2, "");
                }
            }
            else
            {
                // 返回响应结果非OK，即网络链接异常
                if (listener != null)
                    listener.onError(3, "");
            }

        }
        catch (MalformedURLException e)
        {
            // Error codes by cause: 4 bad URL, 5 socket failure, 6 timeout, 7 other I/O failure, 8
            // anything else; the specific catches must stay ahead of IOException and Exception.
            e.printStackTrace();
            if (listener != null)
            {
                listener.onError(4, "");
            }
        }
        catch (SocketException e)
        {
            e.printStackTrace();
            if (listener != null)
            {
                listener.onError(5, "");
            }

        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
            if (listener != null)
            {
                listener.onError(6, "");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            if (listener != null)
            {
                listener.onError(7, "");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (listener != null)
            {
                listener.onError(8, "");
            }

        }
        finally
        {
            // Dropping the listener means no callback can fire after run ends.
            listener = null;
            if (conn != null)
                conn.disconnect();
            conn = null;
            try
            {
                if (in != null)
                {
                    in.close();
                }

                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (IOException e2)
            {
                e2.printStackTrace();
            }
            // Any run that did not mark success deletes the file at savePath/fileName, covering
            // errors as well as cancellation.
            if (!downloadSucceeded)
            {
                File f = new File(savePath, fileName);
                if (f.exists())
                    f.delete();
            }
        }
    }

    /**
     * 下载是否成功标志
     */
    private boolean downloadSucceeded = false;

}
