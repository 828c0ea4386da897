/*
 * Serves a JPEG of the requested width and height that is white except for one black pixel at (x,
 * y). The image is cached as a file in the context's temp directory, named by a unique ID derived
 * from the string form of all request parameters. Requests with the same parameters therefore
 * reuse one file, and only the first renders it. Rendering happens under a class-wide lock; the
 * file is then streamed to the response outside the lock.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageAction extends com.mirevo.web.client.action.AbstractAction implements Action {
   protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
      ActionParameter ap = this.E.getActionParameter();
      // Each value is unboxed from Integer, so a missing parameter throws NullPointerException and
      // one of another type throws ClassCastException.
      int x = (Integer)ap.getParameter("x");
      int y = (Integer)ap.getParameter("y");
      int width = (Integer)ap.getParameter("width");
      int height = (Integer)ap.getParameter("height");
      // The ID comes from the string form of the whole parameter map, so a difference in any
      // parameter, not only the four above, gives a different file.
      Object uniqueID = Tools.getUniqueID(new String[]{ap.getAllParameters().toString()});
      String filename = uniqueID.toString() + ".jpg";
      File file = new File(this.ctx.getTempDir(), filename);
      // Testing for the file and writing it under one class lock keeps two threads from rendering
      // the same file at once.
      synchronized(ImageAction.class) {
         if (!file.exists()) {
            try {
               this.writeBlankImage(width, height, x, y, file);
            } catch (IOException e) {
               WRException wre = new WRException(65537, e);
               Logger.logE(wre);
               // If rendering fails, the error code is returned and nothing is sent to the client.
               return wre.getErrorCode();
            }
         }
      }

      OutputStream os = null;
      InputStream is = null;

      try {
         is = new FileInputStream(file);
         resp.setContentType("image/jpg");
         os = resp.getOutputStream();
         FileUtil.copyFile(is, os);
      } catch (IOException e) {
         WRException wre = new WRException(65537, e);
         Logger.logE(wre);
         return wre.getErrorCode();
      } finally {
         // Both streams are closed after success or failure, and errors while closing are ignored.
         if (os != null) {
            try {
               os.close();
            } catch (IOException e) {
            }
         }

         if (is != null) {
            try {
               is.close();
            } catch (IOException e) {
            }
         }

      }

      return 0;
   }

   // Writes a white JPEG of the given size with a single black point at (x, y).
   private void writeBlankImage(int width, int height, int x, int y, File file) throws IOException {
      // TYPE_3BYTE_BGR has no alpha channel, which suits JPEG encoding.
      BufferedImage backGroundImage = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
      Graphics2D gr = backGroundImage.createGraphics();
      gr.setBackground(Color.WHITE);
      gr.setColor(Color.BLACK);
      // clearRect fills with the background color, so this paints the whole image white; it relies
      // on setBackground being called first.
      gr.clearRect(0, 0, width, height);
      // A line whose start and end are the same point draws a single pixel in the current color,
      // black.
      gr.drawLine(x, y, x, y);
      gr.dispose();
      backGroundImage.flush();
      OutputStream os = null;

      try {
         // createNewFile returns false if the file already exists; the FileOutputStream below then
         // truncates it.
         file.createNewFile();
         os = new FileOutputStream(file);
         JPEGImageEncoder jpegEncoder = JPEGCodec.createJPEGEncoder(os);
         JPEGEncodeParam param = jpegEncoder.getDefaultJPEGEncodeParam(backGroundImage);
         // Quality 1.0 is the highest JPEG quality, and false leaves the quantization tables free
         // of the baseline restriction.
         param.setQuality(1.0F, false);
         jpegEncoder.setJPEGEncodeParam(param);
         jpegEncoder.encode(backGroundImage);
      } catch (IOException e) {
         throw e;
      } finally {
         if (os != null) {
            os.flush();
            os.close();
         }

      }

   }
}
