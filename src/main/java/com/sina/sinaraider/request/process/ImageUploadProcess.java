/*
 * Sends a new or edited question to the API server, then uploads the images of a post one at a
 * time. postQuestion stamps the current user onto a question model and posts it without cache.
 * uploadImages starts an UploadChain. The chain reads each local file as Base64 on a background
 * thread and posts it under its server image id. It starts the next upload from its own result
 * callback once the previous one answered "200". Answers made locally, for a failed read or an
 * empty chain, reach the caller on the main thread through deliver.
 */
package com.sina.sinaraider.request.process;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.AskUploadContentModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Posts a question, then uploads the local images of a posted question or answer. The server
 * answers a post with the ids it gave the post's images; each local image is then uploaded under
 * its id, one after the other.
 */
public class ImageUploadProcess {
    /**
     * Action names the two request models pass to MyRequestModel together with
     * ApiConstants.SERVER_URL.
     */
    private static final String ACTION_ASK_SUBMIT = "ask_submit";
    private static final String ACTION_IMAGE_UPLOAD = "image_upload";

    /**
     * Answers an AskUploadContentModel (the question's id, its image ids, the credit score).
     *
     * @param questionType 0 a new question, else an edit of questionId
     */
    public static void postQuestion(int questionType, String questionId, String gameId, String gameTitle,
            String content, ResultCallback callback) {
        QuestionRequestModel model = new QuestionRequestModel();
        model.type = questionType;
        model.absId = questionId;
        model.gameId = gameId;
        model.gameTitle = gameTitle;
        model.content = content;
        // Adds the current user's guid, gtoken and deadline before the model is sent.
        setUser(model);
        // The cache is neither read nor written, so every post goes to the network; the reply is
        // parsed as a single AskUploadContentModel object.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                .setReadCache(false).setWriteCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(AskUploadContentModel.class);
        // refresh true sends straight to the network, and with no extra the callback gets the only
        // answer.
        RequestProcessor.request(true, 1, model, builder, callback, null);
    }

    /**
     * Uploads localPaths[i] as the image serverImages[i] of the post id. The callback gets the first
     * failed upload's answer, else the last upload's.
     */
    public static void uploadImages(String id, List<String> serverImages, List<String> localPaths,
            ResultCallback callback) {
        // Starts at index 0; if either list is empty, count is 0 and the caller at once gets a
        // local "200" answer.
        new UploadChain(id, serverImages, localPaths, callback).upload(0);
    }

    /**
     * Shared by the question post and each image upload, so every request carries the same user
     * fields.
     */
    private static void setUser(MyRequestModel model) {
        UserManager user = UserManager.getInstance();
        model.setGuid(user.getCurrentGuid());
        model.setGtoken(user.getCurrentGtoken());
        model.setDeadline(user.getCurrentDeadLine());
    }

    /** The file's bytes in Base64, as the upload's image field carries them. */
    static String readBase64(String path) throws IOException {
        // The whole file is held in memory before encoding; Base64 makes it about four thirds as
        // long, so 3000 bytes become 4000 characters.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file; with a non-empty buffer it never returns 0, so the
            // loop ends only there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // NO_WRAP puts no line breaks into the encoded text.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            // Closed in finally so the file is released even when a read throws.
            in.close();
        }
    }

    /** Hands the callback an answer made here (not by the server), on the main thread. */
    static void deliver(final ResultCallback callback, Object requestModel, String result, String message) {
        // A TaskModel shaped like an engine answer: page 1 plus the given result code and message;
        // requestModel may be null.
        final TaskModel task = new TaskModel(1, requestModel, TaskTypeEnum.getNet, false);
        task.setResult(result);
        task.setMessage(message);
        // Posted to the main looper, so the callback runs on the main thread even when deliver is
        // called from the background read.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.resultCallBack(task);
            }
        });
    }

    /**
     * Serves as the engine callback for every upload; index records the upload in flight, so
     * resultCallBack knows which one answered and which comes next.
     */
    static class UploadChain implements ResultCallback {
        final String id;
        final List<String> serverImages;
        final List<String> localPaths;
        final ResultCallback callback;
        final int count;
        int index;

        UploadChain(String id, List<String> serverImages, List<String> localPaths, ResultCallback callback) {
            this.id = id;
            this.serverImages = serverImages;
            this.localPaths = localPaths;
            this.callback = callback;
            // Only pairs present in both lists are uploaded: with 3 server ids and 2 paths, count
            // is 2 and the third id is unused.
            this.count = Math.min(serverImages.size(), localPaths.size());
        }

        /** Reads the image off the main thread, then sends it. */
        void upload(final int i) {
            // Set before the background work starts, so resultCallBack later reads the index of
            // this upload.
            index = i;
            if (i >= count) {
                // Reached only when the chain starts empty, since resultCallBack calls upload only
                // while index + 1 < count; the caller gets "200" with no request model.
                deliver(callback, null, "200", "");
                return;
            }
            // The file read runs off the main thread, and the request is started from that same
            // background thread.
            RunningEnvironment.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    ImageRequestModel model = new ImageRequestModel();
                    model.absId = id;
                    model.imgId = serverImages.get(i);
                    setUser(model);
                    try {
                        model.image = readBase64(localPaths.get(i));
                    } catch (IOException e) {
                        // A failed read ends the chain: the caller gets "-1" with the exception
                        // text, and no later image is tried.
                        deliver(callback, model, "-1", e.toString());
                        return;
                    }
                    RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                            .setReadCache(false).setWriteCache(false);
                    // UploadChain itself is the callback, so each engine answer returns to
                    // resultCallBack, not to the caller.
                    RequestProcessor.request(true, 1, model, builder, UploadChain.this, null);
                }
            });
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            // With count 3, the answers at index 0 and 1 start uploads 1 and 2. The answer at
            // index 2, or any answer other than "200", goes to the caller unchanged.
            if ("200".equals(taskModel.getResult()) && index + 1 < count) {
                upload(index + 1);
            } else {
                callback.resultCallBack(taskModel);
            }
        }
    }

    static class QuestionRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        Integer type;
        String absId;
        String gameId;
        String gameTitle;
        String content;

        QuestionRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_ASK_SUBMIT);
        }
    }

    /**
     * One upload: the post's id, the server's id for this image, and the file as Base64 text.
     */
    static class ImageRequestModel extends MyRequestModel {
        private static final long serialVersionUID = 1L;

        String absId;
        String imgId;
        String image;

        ImageRequestModel() {
            super(ApiConstants.SERVER_URL, ACTION_IMAGE_UPLOAD);
        }
    }
}
