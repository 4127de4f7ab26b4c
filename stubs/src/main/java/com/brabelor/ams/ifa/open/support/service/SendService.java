// Stand-in for the maker's class com.brabelor.ams.ifa.open.support.service.SendService: the bank link client; each call sends one JSON line {sys, oper, bodies} to host:port over TCP and reads the answer bodies as one JSON array line.
package com.brabelor.ams.ifa.open.support.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabelor.ams.ifa.open.support.bean.AccountQueryReqBody;
import com.brabelor.ams.ifa.open.support.bean.AccountQueryRespBody;
import com.brabelor.ams.ifa.open.support.bean.TransactionReqBody;
import com.brabelor.ams.ifa.open.support.bean.TransactionRespBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

public class SendService {
    private final String host;
    private final int port;
    private final String sys;

    public SendService(String host, int port, String sys) {
        this.host = host;
        this.port = port;
        this.sys = sys;
    }

    public List<TransactionRespBody> sendTractionOper(List<TransactionReqBody> bodies) throws IOException {
        return JSON.parseArray(call("sendTraction", bodies), TransactionRespBody.class);
    }

    public List<TransactionRespBody> queryTractionStateOper(List<TransactionReqBody> bodies) throws IOException {
        return JSON.parseArray(call("queryTractionState", bodies), TransactionRespBody.class);
    }

    public List<AccountQueryRespBody> queryAccountBalanceOper(List<AccountQueryReqBody> bodies) throws IOException {
        return JSON.parseArray(call("queryAccountBalance", bodies), AccountQueryRespBody.class);
    }

    public List<AccountQueryRespBody> queryAccountDetailOper(List<AccountQueryReqBody> bodies) throws IOException {
        return JSON.parseArray(call("queryAccountDetail", bodies), AccountQueryRespBody.class);
    }

    private String call(String oper, List<?> bodies) throws IOException {
        JSONObject req = new JSONObject();
        req.put("sys", sys);
        req.put("oper", oper);
        req.put("bodies", bodies);
        Socket socket = new Socket(host, port);
        try {
            socket.setSoTimeout(60000);
            OutputStream out = socket.getOutputStream();
            out.write((req.toJSONString() + "\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line = in.readLine();
            if (line == null) throw new IOException("bank link " + host + ":" + port + " closed without an answer");
            return line;
        } finally {
            socket.close();
        }
    }
}
