/*
 * Installs, versions and updates a product's resource package: a Resource.zip unpacked into a
 * Resource folder under the product's storage folder. Installing deletes the old Resource folder,
 * unzips the zip into it, then attaches the product database, creates the test number table and
 * deletes the zip and the db files left in Resource. Versions come from the first DBVersion tag,
 * read locally from a version file in Resource and remotely from a version XML fetched by product
 * type; 0 means missing or unreadable. An update is only considered when the server version is
 * higher and neither version is 0. Downloading the zip does not install it; a finished download
 * only sets a preference flag.
 */
package com.tellenix.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.tellenix.database.DBAdapter;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.EverStarApplication;
import com.tellenix.api.ApiUrls;
import com.tellenix.util.ApkDownloader;
import com.tellenix.util.FileUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.SpUtil;
import com.tellenix.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 资源包管理器，此类的职责：
 * <ul>
 * <li>负责安装资源包</li>
 * <li>负责下载资源更新包</li>
 * <li>负责根据版本判断资源包是否需要更新</li>
 * </ul>
 */

public class ResourceManager {


    /**
     * Source-only marker placed on getServerUpdateType to tag its int result as one of the
     * constants below; it adds no checks at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateType {
    }

    public static final int NOT_FOUND = -1;

    public static final int UPDATE_NONE = 0; //无需更新

    public static final int UPDATE_OPTIONAL = 1;//选择更新

    public static final int UPDATE_FORCED = 2;//强制更新

    public static final String TAG = "EverStarResourceManager";

    /**
     * 完成参数指定的资源包的安装：初始化数据库，清理资源文件，并创建.nomedia文件
     *
     * @param appProduct 资源包
     */
    private static final void finishInstall(Context context, AppProduct appProduct) {

        // The two DBAdapter calls run before deleteResourceFiles, which removes the zip and the db
        // files under Resource; moving the deletion earlier would remove those files before the
        // database setup runs.
        Log.i(TAG, "正在安装资源文件");

        DBAdapter.attachProductDb(appProduct);
        DBAdapter.createTestNumberTable(appProduct);
        // 清除资源压缩包和Resource目录下的db文件
        deleteResourceFiles(appProduct.getFolderInSd());

        try {
            // Paths in this class are built by plain concatenation onto getFolderInSd, so that
            // string needs a trailing separator: /sd/p/ gives /sd/p/.nomedia, but /sd/p would give
            // /sd/p.nomedia.
            File nomedia = new File(appProduct.getFolderInSd() + ".nomedia");
            boolean blCreate = nomedia.createNewFile();
            // createNewFile returns false when .nomedia already exists, as after a reinstall,
            // which takes the error-log branch; installation finishes either way.
            if (blCreate) {
                Log.i("nomedia", "create success");
            } else {
                LogUtil.error(TAG, "create nomedia file error");
            }
        } catch (Exception exception) {
            LogUtil.error(TAG, "create nomedia file error");
        }

    }

    public static float getLocalVersion() {
        return readLocalVersion(AppProductManager.getInstance().getProduct());
    }

    /**
     * 读取参数指定的资源包的版本号
     *
     * @param appProduct 资源包
     * @return 版本号
     */
    public static float readLocalVersion(AppProduct appProduct) {
        // Stays 0 when the version file is missing or any read or parse step throws, which callers
        // treat as having no version.
        float version = 0f;
        try {
            File localVersionFile = new File(appProduct.getFolderInSd() + "Resource" + File.separator + "everstarversion.xml");
            if (localVersionFile != null && localVersionFile.exists()) {

                InputStream inputStream = new FileInputStream(localVersionFile);

                XmlPullParser xmlpulparser = Xml.newPullParser();
                xmlpulparser.setInput(inputStream, "utf-8");
                version = parseDbVersion(xmlpulparser);
                LogUtil.debug(TAG, "本地zip的版本号:" + version);
            }
        } catch (Exception exception) {
            LogUtil.logException(TAG, exception);
        }
        return version;
    }

    /**
     * 解析XML中资源包的版本号字段
     *
     * @param xmlpulparser xml解析器
     * @return 版本号，未找到时为0
     * @throws XmlPullParserException 解析异常
     * @throws IOException            读取异常
     */
    public static float parseDbVersion(XmlPullParser xmlpulparser) throws XmlPullParserException, IOException {
        // Stops at the first start tag named DBVersion in any letter case and parses its first
        // attribute whatever that attribute is called, e.g. <DBVersion v="3.5"/> gives 3.5; a
        // non-numeric value throws NumberFormatException to the caller.
        int iEventType = xmlpulparser.getEventType();
        while (iEventType != XmlPullParser.END_DOCUMENT) { // 文档未结束
            switch (iEventType) {
                case XmlPullParser.START_TAG: {
                    String strName = xmlpulparser.getName();
                    if (strName.equalsIgnoreCase("DBVersion")) {
                        return Float.parseFloat(xmlpulparser.getAttributeValue(0));
                    }
                    break;
                }
            }
            iEventType = xmlpulparser.next(); // 读取下一项
        }

        return 0f;
    }

    /**
     * 将assets中的默认资源包复制到当前产品目录下并安装
     *
     * @param context 上下文
     */
    public static void installDefaultResource(Context context) throws IOException {
        // Copies the bundled asset only when isCurrentZhuli() is true, then reinstalls the current
        // product from the copied zip; otherwise it only logs an error.
        if (AppProductManager.getInstance().isCurrentZhuli()) {
            StreamUtil.writeToFile(context.getAssets().open("Resource.zip"),
                    new File(AppProductManager.getCurrentProduct()
                            .getFolderInSd() + "Resource.zip"));
            installProductResources(context);
        } else {
            LogUtil.error(TAG, "installInnerResourceZip error not default appProduct");
        }
    }

    /**
     * 复制默认资源包到参数指定的资源包目录下并安装当前资源包
     * @param context
     * @param newProduct
     * @throws IOException
     */
    public static void installResourceZip(Context context,AppProduct newProduct) throws IOException {
        // The guard is needsResourceDownload on the manager, not a check on newProduct; the asset
        // zip is copied into newProduct's folder and installed for newProduct.
        if (AppProductManager.getInstance().needsResourceDownload()) {
            StreamUtil.writeToFile(context.getAssets().open("Resource.zip"),
                    new File(newProduct.getFolderInSd() + "Resource.zip"));
            reinstallResource(context, newProduct);
        } else {
            LogUtil.error(TAG, "installInnerResourceZip error not default appProduct");
        }
    }

    // 清除资源压缩包和Resource目录下的db文件
    public static void deleteResourceFiles(String basePath) {
        // 删除资源压缩包
        File localResourceZipFile = new File(basePath + "Resource.zip");
        if (localResourceZipFile.exists())
            localResourceZipFile.delete();
        // 删除Resource目录下以db结尾的文件
        File resourceDir = new File(basePath + "Resource");
        if (resourceDir.exists()) {
            // Matches names ending in db, not only .db, so both main.db and testdb are deleted;
            // only files directly inside Resource are listed.
            String[] dbNames = resourceDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith("db");
                }
            });
            for (String dbName : dbNames) {
                new File(resourceDir, dbName).delete();
            }
        }
    }

    /**
     * 尝试将资源包的zip包解压至资源包的Resource目录下，如果资源包的根目录没有Resource目录，则会创建该目录，
     * 如果zip包不存在，则不进行解压
     *
     * @param zipFilePath
     *            资源包zip包路径
     * @param zipDirectoryPath
     *            资源包根目录路径
     * @return 如果zip包不存在，则返回false，否则解压并返回true
     */
    public static boolean unzipResource(String zipFilePath, String zipDirectoryPath) throws IOException {
        File zipInnerDirectory = null;// Resource目录

        File localResourceZipFile = new File(zipFilePath);// Resource.zip

        // The Resource folder is created even when the zip is missing, so after a false return the
        // folder exists and is empty if it was just made.
        zipInnerDirectory = new File(zipDirectoryPath + "Resource/");
        if (!zipInnerDirectory.exists()) {
            zipInnerDirectory.mkdirs();// 重建目录
        }

        if (localResourceZipFile.exists()) {
            unzip(zipFilePath, zipDirectoryPath + "Resource");
            return true;
        }

        return false;
    }

    // region 应用资源包日志及更新

    /**
     * 获取服务器指定产品的升级类型
     *
     * @return 升级类型 <p>
     * {@link ResourceManager#NOT_FOUND}：出错、服务器xml为空或服务器版本不高于本地版本<br/>
     * 否则为服务器xml中的UpdateType：<br/>
     * {@link ResourceManager#UPDATE_NONE}：无需更新<br/>
     * {@link ResourceManager#UPDATE_OPTIONAL}：可选升级<br/>
     * {@link ResourceManager#UPDATE_FORCED}：强制升级<br/>
     */
    @UpdateType
    public static int getServerUpdateType() {
        int realLevel = NOT_FOUND;

        try {
            String versionXmlUrl = ApiUrls.getVersionXmlUrl(EverStarApplication.getCurrentProduct().getProductType());
            String versionXml = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly, versionXmlUrl);

            // 防空判断
            if (TextUtils.isEmpty(versionXml)) {
                // Without a response there is nothing to compare, so the caller gets NOT_FOUND.
                return realLevel;
            }
            XmlPullParser xmlpulparser = Xml.newPullParser();
            xmlpulparser.setInput(new ByteArrayInputStream(versionXml.getBytes("utf-8")), "utf-8");

            // 本地数据库的版本号
            float localVersion = getLocalVersion();
            // 服务器的版本号
            float serverVersion = parseDbVersion(xmlpulparser);
            // 判断是否需要更新，不存在即视作0
            if (serverVersion > localVersion && serverVersion * localVersion != 0f) {
                // A fresh parser over the same bytes is needed because parseDbVersion already
                // moved the first one past DBVersion, and an UpdateType tag before it would be
                // missed. Local 1.0 and server 1.5 read UpdateType; local 0 from a missing file,
                // or equal versions, leave NOT_FOUND.
                XmlPullParser xmlpulparser2 = Xml.newPullParser();
                xmlpulparser2.setInput(new ByteArrayInputStream(versionXml.getBytes("utf-8")), "utf-8");
                int updateType = parseUpdateType(xmlpulparser2);
                LogUtil.debug(TAG, "服务器的zip的需要强制更新:" + updateType);
                realLevel = updateType;

            }

        } catch (Exception exception) {
            LogUtil.logException(TAG, exception);
        }
        return realLevel;
    }

    private static int parseUpdateType(XmlPullParser xmlpulparser) throws XmlPullParserException, IOException {
        // Defaults to 0, the same value as UPDATE_NONE, when no UpdateType tag is found; like
        // parseDbVersion it reads the tag's first attribute, here as an int.
        int updateType = 0;
        int iEventType = xmlpulparser.getEventType();
        while (iEventType != XmlPullParser.END_DOCUMENT) { // 文档未结束
            switch (iEventType) {
                case XmlPullParser.START_TAG: {
                    String strName = xmlpulparser.getName();
                    if (strName.equalsIgnoreCase("UpdateType")) {
                        updateType = Integer.parseInt(xmlpulparser.getAttributeValue(0));
                        return updateType;
                    }
                    break;
                }
            }
            iEventType = xmlpulparser.next(); // 读取下一项
        }
        return updateType;
    }

    /**
     * 重新安装当前产品的资源包
     *
     * @param context 上下文
     */
    public static void installFromAssets(Context context) throws IOException {
        // Copies nothing from assets: it reinstalls the current product from whatever Resource.zip
        // is already in its folder.
        installProductResources(context);
    }

    /**
     * 重新安装参数指定的资源包
     *
     * @param appProduct 资源包
     */
    public static void reinstallResource(Context context, AppProduct appProduct) throws IOException {
        // Removing the old Resource folder first keeps files from a previous package from
        // surviving; the unzip result is not checked, so without a zip finishInstall still runs on
        // an empty folder.
        FileUtils.deletePath(appProduct.getFolderInSd() + "Resource");
        unzipResource(appProduct.getFolderInSd() + "Resource.zip", appProduct.getFolderInSd());
        finishInstall(context, appProduct);
    }
    // endregion

    // region 其它内部逻辑代码

    /**
     * 解压下载的包
     *
     * @param zipFile
     * @param descDir
     * @throws IOException
     */
    public static void unzip(String zipFile, String descDir) throws IOException {
        ZipFile zipf = new ZipFile(zipFile);
        System.out.println("要解压的文件是:" + zipf.toString());
        Enumeration<?> entries = zipf.entries();
        byte[] buf = new byte[1024];
        String basePath = new File(descDir).getCanonicalPath() + File.separator;
        while (entries.hasMoreElements()) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            // Directory entries are skipped because buildEntryFile creates the parent folders for
            // every file entry.
            if (entry.isDirectory()) {
                System.out.println("打开zip文件里的文件夹:" + entry.getName() + " skipped...");
                continue;
            }
            String entryPath = new File(descDir, entry.getName()).getCanonicalPath();
            // Each entry's canonical path must start with the canonical target path plus a
            // separator, so an entry such as ../a.txt stops extraction with an IOException and
            // files already written stay in place.
            if (!entryPath.startsWith(basePath)) {
                zipf.close();
                throw new IOException("zip entry outside target directory: " + entry.getName());
            }
            OutputStream out = new BufferedOutputStream(
                    new FileOutputStream(buildEntryFile(descDir, entry.getName())));
            InputStream in = new BufferedInputStream(zipf.getInputStream(entry));
            int len = 0;
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
        zipf.close();
    }

    public static File buildEntryFile(String descDir, String path) {
        // A limit equal to the path length keeps every segment, e.g. a/b/c.txt gives a, b and
        // c.txt; all segments but the last become folders under descDir, created if absent, and
        // the last is the file name.
        String[] dirs = path.split("/", path.length());
        File file = new File(descDir);
        if (dirs.length > 1) { // 如果路径里有文件夹
            for (int i = 0; i < dirs.length - 1; i++) {
                file = new File(file, dirs[i]);
            }
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, dirs[dirs.length - 1]);
    }
    // endregion

    /**
     * 清理资源压缩包和数据库文件
     */
    public static void cleanResourceFiles() {
        // Same cleanup as finishInstall performs, applied to the folder of the product returned by
        // the manager instance.
        deleteResourceFiles(AppProductManager.getInstance().getProduct().getFolderInSd());
    }

    /**
     * 仅获取一次AppProductManager实例
     * @param context
     * @deprecated
     */
    @Deprecated
    public static void warmUp(Context context) {
        AppProductManager.getInstance();
    }

    /**
     * 判断服务器资源包版本是否高于本地版本，<b>如果需要更新</b>，则进行下载
     *
     */
    public static void updateIfNewer(Context context) {
        try {
            // Reads the server version through getServerVersion with the NetFirst policy, unlike
            // getServerUpdateType's NetOnly; both versions must be nonzero and the server's
            // higher, e.g. 2.0 against 1.0, before a download starts.
            float oldVersion = getLocalVersion();
            // 服务器的版本号
            float newVersion = getServerVersion(context);
            // 判断是否需要更新，不存在即视作0
            if (newVersion > oldVersion && oldVersion * newVersion != 0f) {
                downloadResourceUpdate(context);
            }
        } catch (Exception exception) {
            LogUtil.logException(TAG, exception);
        }
    }

    public static boolean hasResourceFiles() {
        // True only when both the version file and chapterinfo.xml exist under Resource; no other
        // files are checked.
        String resourcePath = AppProductManager.getCurrentProduct().getFolderInSd() + "Resource";
        File versionFile = new File(resourcePath, "everstarversion.xml");
        File chapterInfo = new File(resourcePath, "chapterinfo.xml");
        return versionFile.exists() && chapterInfo.exists();
    }

    /**
     * 从服务器获取应用资源包的xml，并解析版本号
     *
     * @param context 上下文
     * @return 获取失败时为0f，获取成功得到服务器资源包的版本号
     */
    public static float getServerVersion(Context context) {
        String versionXmlUrl = ApiUrls.getVersionXmlUrl(EverStarApplication.getCurrentProduct().getProductType());
        String versionXml = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetFirst, versionXmlUrl);
        // Stays 0 on an empty response or a parse failure, which updateIfNewer treats as no
        // update.
        float version = 0f;
        if (!TextUtils.isEmpty(versionXml)) {
            try {
                XmlPullParser xmlpulparser = Xml.newPullParser();
                xmlpulparser.setInput(new ByteArrayInputStream(versionXml.getBytes("utf-8")), "utf-8");
                version = parseDbVersion(xmlpulparser);
                LogUtil.debug(TAG, "服务器的zip的版本号:" + version);
            } catch (Exception exception) {
                LogUtil.logException(TAG, exception);
            }
        }
        return version;
    }

    /**
     * 清理资源文件后下载资源更新包（Resource.zip）到当前产品目录
     */
    public static void downloadResourceUpdate(Context context) {
        // Removes the old zip and db files before downloading; nothing here installs the new zip.
        cleanResourceFiles();
        final String resUrl = ApiUrls.getResourceZipUrl(AppProductManager.getCurrentProduct().getProductType());
        // 下载完成后记录下载完成的标记
        ApkDownloader apkDownloader = new ApkDownloader(context, AppProductManager.getCurrentProduct().getFolderInSd(),
                "Resource.zip", new ApkDownloader.DownloadListener2() {

            @Override
            public void onFailure(int p) {//下载失败时清理资源文件
                // A failed download runs the same cleanup, removing any zip present in the folder.
                cleanResourceFiles();
            }

            @Override
            public void onSuccess(File localFile, int downloadedBytes) {
                LogUtil.debug(TAG, "下载资源更新包，完成");
                SpUtil.putBoolean2("EverStarZipDownloadFinish", true);
            }
        });
        apkDownloader.download(resUrl, true);
    }

    /**
     * 安装当前产品的资源包
     *
     */
    private static void installProductResources(Context context) throws IOException {
        // Installs for the product returned by the manager instance, the same product
        // cleanResourceFiles uses.
        reinstallResource(context, AppProductManager.getInstance().getProduct());

    }
}
