/*
 * Holds at most one LocalVideoServer in a static field. Start creates the server only when none
 * exists, so a second Start with a different port keeps the first server. Stop shuts the server
 * down and clears the field, so a later Start creates a fresh one.
 */
package com.zenvorio.thirdparty.localvideoserver;

import com.zenvorio.gamety.Utils;

import java.io.IOException;

public class LocalVideoServerControl
{
    static final String TAG = LocalVideoServerControl.class.getSimpleName();
    static LocalVideoServer m_LocalVideoServer;

    private LocalVideoServerControl()
    {

    }

    /**
     * A port string that is not a decimal integer is printed and ignored, and no server starts.
     */
    public static void StartByStrPort(String strPort)
    {
        try
        {
            Start(Integer.parseInt(strPort));
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    public static void Start(int port)
    {
        Utils.log(TAG + "::Start. port=" + port);
        try
        {
            if (m_LocalVideoServer == null)
            {
                Utils.log(TAG + ". new LocalVideoServer port=" + port);
                // If the constructor throws, the field stays null, so a later Start tries again.
                m_LocalVideoServer = new LocalVideoServer(port);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Utils.log(TAG + " Start error\nport=" + port + "\ngetMessage=" + e.getMessage());
        }
        Utils.log(TAG + "::end");
    }

    public static void Stop()
    {
        Utils.log(TAG + "::Stop");
        if (m_LocalVideoServer != null)
        {
            // stop closes the listening socket, and clearing the field lets the port be reused on
            // the next Start.
            m_LocalVideoServer.stop();
            m_LocalVideoServer = null;
        }
    }
}
