/*
 * Runs forum HTTP requests off the main thread and hands each outcome back as one string. A caller
 * builds the object with an AsyncResponse, then calls execute or makeVote; doInBackground picks a
 * branch by the parameters, and onPostExecute passes the result to the delegate. A first parameter
 * other than "POST" means a GET of a path under forumAddress(). "POST" plus an operation name
 * means login, voting, posting, editing, reporting or thanking. Form bodies are encoded and
 * responses read as windows-1251, and the session travels as a "uid" cookie.
 */
package com.telnotix.forumixbt;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three generic types are the execute parameters, the unused progress type and the String
 * result handed to the delegate; results are either the server's text or fixed status strings such
 * as "ERROR" or "MESSAGE SENT".
 */
public class XBConnector extends AsyncTask <String,Integer,String> {
    private static final String PREF = "LOG_PREFIX ";
    private static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String COOKIES_HEADER = "Set-Cookie";

    /**
     * Receives the result in onPostExecute; it is set only through the constructor, so a task
     * built that way always has a delegate to call.
     */
    private XBConnector.AsyncResponse delegate= null;

    /**
     * The forum's address, read from the "forum.address" system property each time a request is
     * built, so that a run can point the app at another server.
     */
    static String forumAddress() {
        return System.getProperty("forum.address", "https://forum.ixbt.com/");
    }

    public XBConnector(AsyncResponse delegate){
        this.delegate = delegate;
    }


    /**
     * Builds the vote query and runs the task, so like execute it can be called only once per
     * instance. Example: uid "u", tid "7", poll_id "3", ids ["1","4"] gives
     * "?id=vote:u:7:3&poll3=1&poll3=4&json=1&bc=1".
     */
    void makeVote(String uid, String tid, String getstart, String poll_id , ArrayList<String> ids)
    {
        String url_request = "?id=vote:"+uid+":"+tid+":"+poll_id;
        for (String pid:ids)
            url_request += "&poll"+poll_id+"="+pid;
        url_request += "&json=1&bc=1";
        // getstart lands in params[2], which the VOTE branch sends as the uid cookie value.
        execute("POST","VOTE",getstart,url_request);

    }

    /**
     * Implemented by callers to receive the result string; a JSONException it throws is caught and
     * printed in onPostExecute.
     */
    public  interface AsyncResponse {
        void processFinish(String output) throws JSONException; //output is the server response or a status string
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {

        HttpURLConnection urlConnection=null;
        try {
            String cookiesBufer = "";
            String request_url_string;
            String uid = null; //uid like session for all connection

            // GET branch: params[0] is pasted straight after the forum address and "&json=1&bc=1"
            // follows, so the path must already contain its own query string.
            if (params[0]!="POST"){ //params 0 = request path, params 1 = uid, params 2 = setup2 cookie value (optional)
                request_url_string = forumAddress() + params[0] + "&json=1&bc=1";
                URL url = new URL(request_url_string);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(20000);
                // Redirects are not followed, so that a search redirect can be seen and its
                // Location read below.
                urlConnection.setInstanceFollowRedirects(false);
                if (params[1] != null)
                    cookiesBufer = "uid" + "=" + params[1];

                // A third parameter adds a second cookie to the same header, joined to the uid
                // cookie with "; ".
                if (params.length>2)
                {
                    cookiesBufer+="; setup2=6867|"+params[2]+"|1||9|12|||2||1";
                }

                if (cookiesBufer.length() > 0) {
                    urlConnection.setRequestProperty("Cookie", cookiesBufer);
                }

                //connection error
                if (urlConnection.getResponseCode()>=400) return "ERROR";

                // search requests answer with a redirect, the search id is taken from its location
                if ((urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                        || urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) && request_url_string.contains("id=search")) {

                    String location = urlConnection.getHeaderField("Location");
                    // The last piece after "id=" becomes the result. For example, a Location
                    // ending in "?id=abc" returns "abc".
                    String[] location_arr = location.split("id=");
                    return location_arr[location_arr.length - 1];

                }
            }else{//if request type = POST , param 0 = "POST", param 1= operation
                // Login sends an encoded form with no cookie; the session id is taken from the
                // response's Set-Cookie headers, and execution then falls through to the shared
                // body read further down.
                if (params[1].equals("LOGINMAKE")){ //params 2 = login, params 3 = pass
                    String data = URLEncoder.encode("UserName", "windows-1251")+"="+URLEncoder.encode(params[2], "windows-1251");
                    data += "&"+URLEncoder.encode("Password", "windows-1251")+"="+URLEncoder.encode(params[3],"windows-1251");
                    data += "&"+URLEncoder.encode("id", "windows-1251")+"="+ URLEncoder.encode("loginmake", "windows-1251");

                    URL url = new URL(forumAddress());
                    urlConnection = (HttpURLConnection) url.openConnection();

                    // Send POST data request

                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write(data);
                    wr.flush();

                    //You can now get all the headers
                    Map headers = urlConnection.getHeaderFields();
                    List<String> cookies = (List<String>) headers.get("Set-Cookie");
                    if (cookies != null) {
                        for (String cookie : cookies) {
                            // Each header is parsed on its own and only its first cookie is
                            // examined; if several headers carry "uid", the last one wins.
                            HttpCookie parsedCookie = HttpCookie.parse(cookie).get(0);
                            if (parsedCookie.getName().equals("uid"))
                                uid = parsedCookie.getValue();
                        }
                    }

                }
                if (params[1].equals("CREATE_TOPIC")) //params 2 = uid, params 3 = topic name, params 4 = thread users, params 5 = thread users forum, params 6 = topic lifetime, params 7 = icon, params 8 = message
                {              // params 9 = newtopic id, params 10 = attached files (delimiter = ";")
                    MultipartUtility multipart = null;
                    // The third constructor argument carries the session uid. If construction
                    // throws, the exception is printed and the branch returns "ERROR".
                    try { multipart = new MultipartUtility(forumAddress() + "post.cgi?id="+"private"+"&json=1&bc=1", "windows-1251",params[2]); }
                    catch (IOException e) {e.printStackTrace(); }
                    if (multipart!=null){
                        try { multipart.addFormField("thread_subject",params[3]);
                            multipart.addFormField("thread_users",params[4]);
                            multipart.addFormField("thread_users_forum",params[5]);
                            multipart.addFormField("topic_lifetime",params[6]);
                            multipart.addFormField("icon",params[7]);
                            multipart.addFormField("message",params[8]);
                            multipart.addFormField("id","donewtopic:"+params[9]);
                            // An empty params[10] means no attachments. Otherwise the paths are
                            // split on ";" and sent as attachfile1, attachfile2 and so on, in the
                            // order given.
                            if (params[10].length()>0) {
                                String [] files = params[10].split(";");
                                int i = 0;
                                for (String path:files)
                                {
                                    i++;
                                    File uploadFile1 = new File(path);
                                    multipart.addFilePart("attachfile"+i, uploadFile1);
                                }
                            }
                            // A refusal comes back as a return_message.
                            if (String.join("", multipart.finish()).contains("return_message")) return "ERROR";
                            // Success is reported whenever the joined response lacks
                            // "return_message"; the response body is not otherwise examined.
                            return "PRIVATE TOPIC CREATED";
                        } catch (IOException e) {e.printStackTrace();return "ERROR";}
                        finally {     if (urlConnection != null) urlConnection.disconnect();}
                    }else {
                        return "ERROR";
                    }
                }

                if (params[1].equals("REMOVE_FROM_BLACKLIST"))//params 2 = uid
                {
                    MultipartUtility multipart = null;
                    try { multipart = new MultipartUtility(forumAddress(), "windows-1251",params[2]); } //params 2 = uid,
                    catch (IOException e) {e.printStackTrace(); }
                    if (multipart!=null){
                        // params[3] completes the operation id and params[4] names the entry whose
                        // "delete:" field is set. "THEME REMOVED" is returned whenever finish()
                        // does not throw, whatever the server replies.
                        try { multipart.addFormField("id","blacklistupdate:"+params[3]);
                            multipart.addFormField("delete:"+params[4],"1");
                            multipart.finish();

                            return "THEME REMOVED";
                        } catch (IOException e) {e.printStackTrace();return "ERROR";}
                        finally {     if (urlConnection != null) urlConnection.disconnect();}
                    }else {
                        return "ERROR";
                    }
                }
                // The query built by makeVote is appended to post.cgi and sent with the uid
                // cookie. Although the operation comes through the POST branch, no request method
                // is set here, and the raw page is returned with a newline after each line.
                if (params[1].equals("VOTE")) { //params 2 = uid, params 3 = vote query
                String url_request = forumAddress() + "post.cgi";
                url_request += params[3];
                URL url = new URL(url_request);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(20000);
                urlConnection.setInstanceFollowRedirects(false);
                if (params[2] != null)
                    cookiesBufer = "uid" + "=" + params[2];

                if (cookiesBufer.length() > 0) {
                    urlConnection.setRequestProperty("Cookie", cookiesBufer);
                }
                InputStreamReader tmp = new InputStreamReader(urlConnection.getInputStream(),"windows-1251");
                BufferedReader reader = new BufferedReader(tmp);
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                String pageString = stringBuilder.toString();
                reader.close();
                return pageString;
            }
                // A message goes out as multipart with json and bc as form fields rather than in
                // the URL; attachments follow the same numbered "attachfile" naming as topic
                // creation.
                if (params[1].equals("SEND_MESSAGE")) //params 2 = uid,params 3 = bb message body(text),params 4 = dopost target, params 5 = files
                {
                    MultipartUtility multipart = null;
                    try {
                        multipart = new MultipartUtility(forumAddress() + "post.cgi" , "windows-1251", params[2]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (multipart != null) {
                        try {
                            multipart.addFormField("message",params[3]); //bbcode
                            multipart.addFormField("id","dopost:"+params[4]);
                            multipart.addFormField("bc","1");
                            multipart.addFormField("json","1");
                            if (params[5].length()>0) {
                                String [] files = params[5].split(";");
                                int i = 0;
                                for (String path:files)
                                {
                                    i++;
                                    File uploadFile1 = new File(path);
                                    multipart.addFilePart("attachfile"+i, uploadFile1);
                                }
                            }
                            List<String> res = multipart.finish(); // response from server.
                            StringBuilder sb = new StringBuilder();
                            for(String string:res)sb.append(string);
                            JSONObject jObj;
                            // A response that is not valid JSON counts as a failed send.
                            try{jObj = new JSONObject(sb.toString());}
                            catch (JSONException e){e.printStackTrace();return "ERROR MESSAGE";}
                            // Success means only that the JSON holds a "redirect_message" key; its
                            // value is ignored, and a missing key gives "ERROR MESSAGE".
                            try{ jObj.getString("redirect_message");
                                return "MESSAGE SENT";
                            }catch (JSONException ee){
                                return "ERROR MESSAGE";
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            return "ERROR MESSAGE";
                        } finally {
                            if (urlConnection != null)
                                urlConnection.disconnect();
                        }
                    } else {
                        return "ERROR MESSAGE";
                    }
                }
                // The report is a urlencoded POST with an empty commentary. The response lines are
                // concatenated without separators and returned as is.
                if (params[1].equals("doreport")) //params 2 = reported post id, params 3 = uid
                {
                    String data = URLEncoder.encode("id", "windows-1251")+"="
                            +"doreport"+":"+params[2];
                    data += "&"+URLEncoder.encode("commentary", "windows-1251")+"="+"";
                    URL url = new URL(forumAddress() + "post.cgi");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestProperty("Cookie", "uid"+"="+ params[3]);
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "windows-1251"));
                    String line;
                    while ((line = rd.readLine()) != null)
                        sb.append(line);
                    rd.close();
                    return sb.toString();
                }
                // Both operations send the "thanksmake" id; "recallthank" differs only by the
                // extra delete=1 field. params[6] must be present, even if empty, because its
                // length is read.
                if (params[1].equals("thanksmake") || params[1].equals("recallthank") ) //params 2 = uid, params 3 = target id, params 4 = thanked user name, params 5 = anti, params 6 = money (optional)
                {
                    String data = URLEncoder.encode("id", "windows-1251")+"="
                            +"thanksmake"+":"+params[3];

                    data += "&"+URLEncoder.encode("anti", "windows-1251")+"="+params[5];
                    if (params[6].length()>0){
                        // Appended as given, without URL encoding.
                        data += "&money="+params[6];
                    }
                    data += "&"+URLEncoder.encode("usernamethanks", "windows-1251")+"="+URLEncoder.encode(params[4], "windows-1251");
                    Random r = new Random();
                    // nextInt(1000) gives 0 to 999, so the ajax value always falls between 100000
                    // and 100999.
                    int i1 = (r.nextInt(1000) + 100000);
                    data += "&"+URLEncoder.encode("ajax", "windows-1251")+"="+URLEncoder.encode(String.valueOf(i1), "windows-1251");
                    data += "&"+URLEncoder.encode("money", "windows-1251")+"="+URLEncoder.encode("0", "windows-1251");

                    if (params[1].equals("recallthank"))
                    {
                        data += "&"+URLEncoder.encode("delete", "windows-1251")+"="+"1";
                    }


                    URL url = new URL(forumAddress() + "post.cgi");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestProperty("Cookie", "uid"+"="+ params[2]);
                    OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "windows-1251"));
                    String line;
                    while ((line = rd.readLine()) != null)
                        sb.append(line);
                    rd.close();

                    return sb.toString();

                }
                // params[8] must be non-null, since equals is called on it, and noemail is sent
                // only when it is exactly "yes".
                if (params[1].equals("EDIT_POST")) //params 2 = uid, params 3 = message, params 4 = post id, params 5 = attached files, params 6 = thread users, params 7 = thread subject, params 8 = "yes" for noemail
                {
                    MultipartUtility multipart = null;
                    try { multipart = new MultipartUtility(forumAddress() + "post.cgi"+"?id=edit:"+params[4], "windows-1251",params[2]); } //params 2 = uid,
                    catch (IOException e) {e.printStackTrace(); }
                    if (multipart!=null){
                        try {
                            multipart.addFormField("message",params[3]);
                            multipart.addFormField("id","doedit:"+params[4]);
                            multipart.addFormField("thread_subject",params[7]);
                            multipart.addFormField("thread_users",params[6]);
                            if (params[8].equals("yes"))
                                multipart.addFormField("noemail",params[8]);
                            if (params[5].length()>0) {

                                String [] files = params[5].split(";");
                                for (String path:files)
                                {
                                    File file = new File(path);
                                    // The field suffix is whatever follows the last ":" in each
                                    // entry, while the whole entry, suffix included, is used as
                                    // the file path. For example, "a.jpg:3" is sent as attachfile3
                                    // from a file named "a.jpg:3"; an entry with no ":" uses the
                                    // whole path as the suffix.
                                    String [] tmp = path.split(":");
                                    multipart.addFilePart ("attachfile"+tmp[tmp.length-1],file);
                                }
                            }
                            // A refusal comes back as a return_message.
                            if (String.join("", multipart.finish()).contains("return_message")) return "ERROR";
                            return "MESSAGE SENT";

                        } catch (IOException e) {e.printStackTrace();return "ERROR";}
                        finally {     if (urlConnection != null) urlConnection.disconnect();}
                    }else {
                        return "ERROR";
                    }

                }
                // Deletion posts to the same edit endpoint as EDIT_POST, with delete=y added.
                // "MESSAGE SENT" is returned whenever finish() does not throw.
                if (params[1].equals("DELETE_POST")) //params 2 = uid, params 3 = message, params 4 = post id
                {
                    MultipartUtility multipart = null;
                    try { multipart = new MultipartUtility(forumAddress() + "post.cgi"+"?id=edit:"+params[4], "windows-1251",params[2]); } //params 2 = uid,
                    catch (IOException e) {e.printStackTrace(); }
                    if (multipart!=null){
                        try {
                            multipart.addFormField("message",params[3]);
                            multipart.addFormField("id","doedit:"+params[4]);
                            multipart.addFormField("delete","y");

                            multipart.finish();
                            return "MESSAGE SENT";

                        } catch (IOException e) {e.printStackTrace();return "ERROR";}
                        finally {     if (urlConnection != null) urlConnection.disconnect();}
                    }else {
                        return "ERROR";
                    }

                }

        }

            // Shared tail for GET requests that were neither errors nor search redirects, and for
            // LOGINMAKE; it reads the whole body, adding a newline after each line.
            InputStreamReader tmp = new InputStreamReader(urlConnection.getInputStream(),"windows-1251");
            BufferedReader reader = new BufferedReader(tmp);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            String pageString = stringBuilder.toString();
            reader.close();
            // Compares by reference, so only a caller passing this same literal reaches this path;
            // the result is the uid, which is null when login set no cookie.
            if (params[0]=="TESTLOGIN") { //test login procedure returns logged uid
                System.out.println("TEST LOGIN RESULT " + (uid != null));
                return uid;
            }
            // Login returns the uid from the cookie rather than the page, or null when the server
            // set none.
            if (params.length>1 && params[1]=="LOGINMAKE")
                return uid;
            return pageString;

        } catch (MalformedURLException e) {
            // SocketTimeoutException and MalformedURLException are subclasses of IOException, so
            // they must be caught before it; each failure becomes a distinct "ERROR ..." string
            // rather than an exception.
            return "ERROR MalformedURLException";
        } catch (SocketTimeoutException e)
        {
            return "ERROR SocketTimeoutException";
        } catch (IOException e) { return "ERROR IOException";}
        finally {
            // Runs on every exit path, including early returns, so any connection opened above is
            // closed.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }


    @Override
    protected void onPostExecute(String result) {
        try {
            // Runs on the main thread after doInBackground, passing its string, which may be null
            // after a login with no uid cookie.
            delegate.processFinish(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
