/*
 * Holds a response with four plain fields (a data string, an err_no code, a failed string and an
 * ok value), each read and written only through its own getter and setter, on top of whatever
 * BaseResponseBean adds.
 */
package com.media.editor.xunfeiWebapi.dto;

import com.media.editor.http.BaseResponseBean;

public class ApiResultDto extends BaseResponseBean
{

    private String data;
    private int err_no;
    private String failed;
    private int ok;

    public String getData()
    {
        return data;
    }

    public int getErr_no()
    {
        return err_no;
    }

    public String getFailed()
    {
        return failed;
    }

    public int getOk()
    {
        return ok;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public void setErr_no(int err_no)
    {
        this.err_no = err_no;
    }

    public void setFailed(String failed)
    {
        this.failed = failed;
    }

    public void setOk(int ok)
    {
        this.ok = ok;
    }
}
