/*
 * Holds channel settings in a lazily created singleton. getInstance reads a bundled resource
 * through readConfigStream, passes its bytes to IBH.decodeXorVB1, checks a leading int, then reads
 * cpId, a discarded string, gameId and orientation in that order. serverId and roleId do not come
 * from the resource; they start empty and are set at runtime from role data.
 */
package com.belsanex.cn.ganga.sz8868.config;

import com.belsanex.cn.ganga.base.IBH;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.base.IR;

import java.io.InputStream;

public class ChannelConfig
{
  public String cpId = "";
  public String gameId = "";
  private String serverId = "";
  private String roleId = "";
  public int orientation = 0;

  private static ChannelConfig instance = null;
  public final String getServerId() {
    return serverId;
  }

  public final void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public final String getRoleId() {
    return roleId;
  }

  public final void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public static ChannelConfig getInstance()
  {
    // Any failure, including a missing resource for which readConfigStream returns null, is caught
    // below; the instance still exists and keeps defaults for fields not yet read.
    if (instance == null) {
      try
      {
        instance = new ChannelConfig();
        byte[] data = IBH.decodeXorVB1(readConfigStream().toByteArray(), 7);

        IPR reader = new IPR(data);
        // header magic of the configuration resource
        if (reader.readI32() != -1995896575)
        {
          throw new Exception();
        }
        instance.cpId = reader.readUTF8AsStringWithLength(2);
        reader.readUTF8AsStringWithLength(2);
        instance.gameId = reader.readUTF8AsStringWithLength(2);
        instance.orientation = reader.readI32();
      }
      catch (Throwable e)
      {
        e = new Exception("don't find the necessary configuration file");
        e.printStackTrace();
      }
    }
    return instance;
  }

  private static IPW readConfigStream() {
    InputStream inputStream = null;
    try {
      String path = IR.Base() + new String(ConfigConstants.resourceSuffix);
      inputStream = ChannelConfig.class.getResourceAsStream(path);
      IPW buffer = new IPW();
      int bufferSize = 1024;
      byte[] bufferByte = new byte[bufferSize];
      int bytesRead;
      // Reads in 1024-byte chunks until read returns -1, collecting them in the buffer.
      while ((bytesRead = inputStream.read(bufferByte, 0, bufferByte.length)) >= 0)
      {
        buffer.write(bufferByte, 0, bytesRead);
      }
      return buffer;
    }
    catch (Throwable throwable) {
    }
    finally {
      if (inputStream != null)
        try {
          inputStream.close();
        }
        catch (Throwable t) {
        }
    }
    return null;
  }
}
