/*
 * Writes a user audio metadata model to a file under the user audio directory and then uploads
 * that file. collect checks the model and its audio file on the caller's thread, then runs the
 * file write and the upload start on the background scheduler. uploadPbFile turns the local file
 * name into a remote object name under the upload audio directory and hands the item to
 * DWUploader.
 */
package com.liulishuo.lingodarwin.center.collector;

import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.app.SchedulerProvider;
import com.liulishuo.lingodarwin.center.data_event.helper.UserAudioMetaHelper;
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel;
import com.liulishuo.lingodarwin.center.config.ApiHost;
import com.liulishuo.lingodarwin.center.uploader.DWUploader;
import com.liulishuo.lingodarwin.center.uploader.UploadPaths;
import com.liulishuo.lingouploader.UploadCallback;
import com.liulishuo.uploader.aliyun.AliyunUploadItem;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;

public class UserAudioCollector {
    private static final String TAG = "UserAudioCollector";

    /**
     * Read once from ApiHost when the collector is built, so a later change to that directory does
     * not affect an existing collector.
     */
    private final String dataDir = ApiHost.getUserAudioDir();

    UserAudioCollector() {

    }

    public void collect(UserAudioMetaModel audioMetaModel) {
        if (audioMetaModel == null) {
            AppLogger.warn(TAG, "collect audio error, no need collect");
            return;
        }

        // A size of zero or less stops collection before any background work or file write starts.
        if (FileUtil.getFileSize(audioMetaModel.getAudioFilePath()) <= 0) {
            AppLogger.warn(TAG, "collect audio error, audio_file_size invalid");
            return;
        }

        final String s3PathName = audioMetaModel.getS3PathName();
        // The local file path is the data directory plus the model's S3 path name, for example
        // dataDir + "/abc_123.pb" when the name is "abc_123.pb"; the same name later becomes the
        // remote key.
        Single.just(dataDir + File.separator + s3PathName)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        try {
                            // A failed write is logged, the partial file is deleted and the error
                            // ends the chain, so nothing is uploaded for it.
                            UserAudioMetaHelper.writeAudioProto(audioMetaModel, s);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.warn(TAG, "collect audio error");
                            FileUtil.delete(new File(s));
                            throw e;
                        }
                        return s;
                    }
                }).subscribeOn(SchedulerProvider.instance.getBackgroundScheduler()).subscribe(new Consumer<String>() {
            // Runs on the background scheduler because subscribeOn covers the whole chain and
            // there is no observeOn, so both the write and the upload start stay off the caller's
            // thread.
            @Override
            public void accept(String filePath) throws Exception {
                uploadPbFile(new File(filePath));
            }
        }, new Consumer<Throwable>() {
            // Receives the rethrown write error; passing an error consumer at all keeps RxJava
            // from sending that error to its global error handler.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    // Only .pb files are uploaded; any other file is deleted.
    private void uploadPbFile(File pbFile) {
        String ext = FileUtil.getExtension(pbFile.getName());
        // The match is exact and case-sensitive, so a file ending in ".PB" is deleted rather than
        // uploaded.
        if (ext.compareTo("pb") != 0) {
            FileUtil.delete(pbFile);
            return;
        }

        String audioDir = UploadPaths.instance.getAudioDir();
        // Every underscore becomes a path separator, so "abc_123.pb" becomes "abc/123.pb" and
        // "a_b_c.pb" becomes "a/b/c.pb" as the remote object name.
        String fileName = pbFile.getName().replace("_", File.separator);

        // The arguments are the remote directory, the remote object name and the local absolute
        // path of the file to send.
        AliyunUploadItem s3Object = new AliyunUploadItem(audioDir, fileName, pbFile.getAbsolutePath());

        DWUploader.upload(s3Object, new UploadCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }
}
