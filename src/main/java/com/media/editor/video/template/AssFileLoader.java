/*
 * Keeps a text file's lines in memory so that text can be swapped and the result written back.
 * readFile(String) appends every line, with "\n" restored, to the shared list. modifyText then
 * rewrites matching lines in place, and saveFile joins the list and writes it to a path. The
 * two-argument readFile only checks that a file exists and has content; it loads nothing into the
 * list. The list is never cleared, so each load adds to what is already held.
 */
package com.media.editor.video.template;

import android.text.TextUtils;

import com.media.editor.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AssFileLoader {

    /**
     * Every entry read by readFile(String) ends in "\n". Joining the entries in order rebuilds the
     * text.
     */
    private List<String> mlistLines = new ArrayList<>();

    public void modifyText(String inputText, String outputText){
        for (int i=0; i< mlistLines.size(); i++) {
            String strLineTemp =  mlistLines.get(i);

            // Each line is searched on its own, so a match that spans two lines is not found.
            // String.replace swaps every occurrence within the line, not just the first.
            if (strLineTemp.contains(inputText)) {
                String strLineEdited = strLineTemp.replace(inputText, outputText);
                mlistLines.set(i,strLineEdited);
            }
        }
    }

    /**
     * 判断文件夹下的文件是否存在且内容不为空
     *
     * @return 文件存在且内容不为空时返回 true
     */
    public boolean readFile(String path, String file) {
        File fileObj= new File(path,file);

        if (!fileObj.exists()) {
            return false;
        }
        String result = FileUtil.readFile(fileObj);
        // A file that is empty, or for which FileUtil.readFile yields null, counts as absent.
        return !TextUtils.isEmpty(result);
    }

    /**
     * 将所有行写入文件，内容为空时不写入
     */
    public void saveFile(String path) {
        String result = "";
        for (int i = 0; i < mlistLines.size(); i++) {
            String lineTemp = mlistLines.get(i);
            result += lineTemp;
        }

        // This is empty only when no line holds any text, for example before any load. In that
        // case the target file is left as it is.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        File file = new File(path);

        // If createNewFile fails, the error is only logged and writeFile is still called.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileUtil.writeFile(file, result);
    }

    public boolean readFile(String strfile) {
        File file = new File(strfile);

        // A directory is rejected here. A missing path makes FileInputStream throw
        // FileNotFoundException, which is an IOException and so also returns false.
        if (file.isDirectory()) {
            return false;
        }
        else {
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String strLine = "";

                // 分行读取
                while ((strLine = bufferedReader.readLine()) != null) {
                    // readLine strips "\n", "\r\n" or "\r", so a CRLF file is saved with bare
                    // "\n". A last line that had no terminator gains one.
                    strLine = strLine + "\n";
                    mlistLines.add(strLine);
                }
                fis.close();
            }
            catch (java.io.IOException e)
            {
                // Lines read before the error stay in the list.
                return false;
            }
            return true;
        }
    }
}
