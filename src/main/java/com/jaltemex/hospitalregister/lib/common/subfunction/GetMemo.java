/*
 * Keeps the memo text from the server on disk, rebuilds an AppMemoItem from that file, and adds a
 * lookup of TeamItem by doctor name. The constructor first writes an empty file, so a non-ready
 * RequestData exists from the start. getData then overwrites the file with the server's answer. It
 * replaces the RequestData only when both the request and the write succeed. The file must be
 * written before the new AppMemoItem is built from it.
 */
package com.jaltemex.hospitalregister.lib.common.subfunction;

import android.content.Context;

import com.jaltemex.hospitalregister.lib.common.data.AppMemoItem;
import com.jaltemex.hospitalregister.lib.common.data.TeamItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the memo (booking phone, clinic progress texts, floor, classroom and the medical team)
 * from the hospital server. The text is kept in files/memo.txt and parsed by AppMemoItem.
 */
public class GetMemo {
    public static class RequestData {
        private final boolean ready;
        private final AppMemoItem appMemoItem;
        private final Map<String, TeamItem> teamItemByName = new HashMap<>();

        /**
         * ready comes from the caller: false for the empty startup memo, true after a server
         * answer.
         */
        RequestData(AppMemoItem appMemoItem, boolean ready) {
            this.appMemoItem = appMemoItem;
            this.ready = ready;
            for (TeamItem teamItem : appMemoItem.getTeamlist()) {
                // If two team entries share a doctor name, the last one from getTeamlist() wins.
                teamItemByName.put(teamItem.getDocName(), teamItem);
            }
        }

        public boolean isReady() {
            return ready;
        }

        public AppMemoItem getAppMemoItem() {
            return appMemoItem;
        }

        public Map<String, TeamItem> getTeamItemByName() {
            return teamItemByName;
        }
    }

    private final File memoFile;
    private RequestData requestData;

    public GetMemo(Context context) {
        memoFile = new File(context.getFilesDir(), "memo.txt");
        // Until the server answers, the memo is an empty one.
        save("");
        requestData = new RequestData(new AppMemoItem(memoFile), false);
    }

    public RequestData getRequestData() {
        return requestData;
    }

    public void getData() {
        ServerRequest.post("getMemo", (ok, body) -> {
            if (ok && save(body)) requestData = new RequestData(new AppMemoItem(memoFile), true);
        });
    }

    private boolean save(String text) {
        // FileOutputStream truncates the file rather than appending. Try-with-resources closes the
        // writer before the method returns, so a failure on close also lands in the catch and
        // yields false.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(memoFile), "UTF-8")) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
