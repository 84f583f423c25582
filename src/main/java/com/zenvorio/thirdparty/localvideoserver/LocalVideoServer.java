/*
 * Serves local files over HTTP with NanoHTTPD, labelled as video/mp4. The constructor binds and
 * starts the server at once. serve turns each request path into a canonical file and answers with
 * its bytes, or with a 404 page for anything it cannot serve. isInFilesDir supplies the folder
 * check and needs AppContext to be set up.
 */
package com.zenvorio.thirdparty.localvideoserver;

import android.content.Context;

import com.garrodor.sdk.component.AppContext;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LocalVideoServer extends NanoHTTPD
{
    static final String TAG = LocalVideoServer.class.getSimpleName();

    /**
     * A successfully constructed instance is already listening. Failure to bind the port surfaces
     * as an IOException from this constructor.
     */
    public LocalVideoServer(int port) throws IOException
    {
        super(port);
        System.out.println("\n" + TAG + "::LocalVideoServer. start \n");
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("\n" + TAG + "::LocalVideoServer. end. Point your browsers to http://localhost:"+ port + "/ \n");
    }

    @Override
    public Response serve(IHTTPSession session)
    {
        try
        {
            String uri = session.getUri();
            System.out.println("===============================================================================\n" + TAG + "::serve: url=" + uri + " \n===============================================================================");

            // The request path is treated as a local file path and streamed back as video, only
            // when it lies inside one of the app's own files folders
            File file = new File(uri).getCanonicalFile();
            // Canonicalising first collapses ".." segments, so the check sees the real target. For
            // example, a path under files/ that continues with ../x resolves outside files and is
            // rejected.
            if (!isInFilesDir(file))
            {
                throw new FileNotFoundException(uri);
            }
            FileInputStream m_InputStream = new FileInputStream(file);
            // The response length is the stream's available() count, taken when the file is
            // opened.
            int total = m_InputStream.available();
            NanoHTTPD.Response response = newFixedLengthResponse(Response.Status.OK, "video/mp4", m_InputStream, total);
            return response;
        }
        catch (Exception e)
        {
        }


        // Any failure ends here, including a missing file, a path outside the folders or an I/O
        // error.
        String body = "<!DOCTYPE html><html><body>" + "Sorry, Can't Found the page!" + "</body></html>\n";
        return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_HTML, body);

    }

    /**
     * Adding the separator to the prefix stops a sibling folder from matching. For example,
     * files2/a.mp4 does not start with files/. getExternalFilesDir can return null, so that entry
     * is skipped.
     */
    private static boolean isInFilesDir(File file) throws IOException
    {
        Context context = AppContext.get();
        for (File dir : new File[]{context.getFilesDir(), context.getExternalFilesDir(null)})
        {
            if (dir != null && file.getPath().startsWith(dir.getCanonicalPath() + File.separator))
            {
                return true;
            }
        }
        return false;
    }
}
