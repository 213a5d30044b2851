/*
 * Refreshes the local H5 cache, meant for a worker thread. run fetches the index from the server
 * and stores it, falling back to the stored index when the fetch returns nothing, and does nothing
 * more when the index is not open. check then saves the base URL, creates the host folder and
 * hands each cache entry to checkProjectCache. That method keeps the stored project JSON when its
 * MD5 matches the index and downloads it otherwise. It then downloads every listed file whose
 * local copy is missing or has a different MD5.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.util.JsonUtils;

import java.io.File;
import java.io.FileInputStream;

class PreDownloadTask implements Runnable {

    public PreDownloadTask() {
    }

    @Override
    public void run() {
        //get index json from server
        IndexModel indexModel = Manager.getIndexModel();

        if(indexModel != null){
            Log.d("download json ====" , JsonUtil.toJson(indexModel));
            // The fresh index is stored even when it is closed, so shouldInterceptUrl reads open
            // as false and stops intercepting.
            Manager.saveIndexJson(JsonUtils.toJson(indexModel));
            if(indexModel.open){
                check(indexModel);
            }
        }else{
            //check index json cache
            String indexJson = Manager.getIndexJson();
            if(!TextUtils.isEmpty(indexJson)){
                try {
                    IndexModel cachedModel = JsonUtils.fromJson(indexJson,IndexModel.class);
                    // An unparsable cached index ends up in the catch below, and the check is
                    // skipped.
                    if(cachedModel.open){
                        check(cachedModel);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @WorkerThread
    private void check(IndexModel indexModel) {

        try {
            //check cache
            if (indexModel.cache != null && indexModel.cache.size() > 0
                    && !TextUtils.isEmpty(indexModel.baseUrl)) {
                Manager.saveBaseUrl(indexModel.baseUrl);
                //create base dir
                Manager.createHostDir(indexModel.baseUrl);

                // Entries are handled one after another; because the catch wraps the whole loop,
                // an exception escaping checkProjectCache ends it for the remaining entries.
                for (com.lorvonix.lib.commonbusiness.ymmbase.h5op.Cache cache : indexModel.cache) {
                    checkProjectCache(indexModel.baseUrl, cache);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    private void checkProjectCache(String baseUrl, com.lorvonix.lib.commonbusiness.ymmbase.h5op.Cache cache) {

        String json = Manager.getProjectJson(cache.path);
        // Compares the index's md5 with the MD5 of the stored JSON text, so a new md5 published in
        // the index triggers a fresh download.
        boolean needUpdateProjectJson = TextUtils.isEmpty(json) || !cache.md5.equals(Utils.strStreamMd5(json));


        if(!needUpdateProjectJson){
            Logger.i("project json is newest");
        }else{
            Logger.i("need update project json");
            // If the download yields nothing, nothing is saved and the stored copy stays as it
            // was.
            json = Downloader.getJson(baseUrl + cache.path);
            if (!TextUtils.isEmpty(json)) {
                Manager.saveProjectJson(cache.path, json);
            }
        }

        //检测资源更新信息
        try {
            ProjectModel projectModel = JsonUtils.fromJson(json, ProjectModel.class);

            // The name is registered before the files are checked, so isCacheProject reports it
            // even while its files are still missing.
            Manager.updateProjectSet(projectModel.name);


            if (!TextUtils.isEmpty(projectModel.name) && projectModel.files != null && projectModel.files.size() > 0) {
                File projectDir = Manager.createProjectDir(baseUrl, projectModel.name);

                for (Cache c : projectModel.files) {

                    if(c != null && !TextUtils.isEmpty(c.path) && !TextUtils.isEmpty(c.md5)) {
                        // Null means the path resolved outside the project folder or could not be
                        // built.
                        File projectFile = Manager.getProjectFile(projectDir, c.path);
                        if (projectFile != null) {
                            // The FileInputStream opened for the MD5 is closed by getFileMD5, both
                            // after reading and on failure.
                            if (!projectFile.exists() || !c.md5.equals(Utils.getFileMD5(new FileInputStream(projectFile)))) {

                                Logger.i("need to download newest project file: " + c.path);

                                // Each file is fetched from baseUrl/name/path, which mirrors its
                                // place under projectDir.
                                String fileUrl = Manager.getFileUrl(baseUrl, projectModel.name, c.path);
                                Downloader.downloadFile(fileUrl, projectFile);
                            } else {
                                Logger.i(String.format("project file %s is newest", c.path));
                            }
                        } else {
                            Logger.i("get project file failed");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
