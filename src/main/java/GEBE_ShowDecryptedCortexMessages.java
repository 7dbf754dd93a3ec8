/*
 * Feeds received bytes into a DecodingMessages decoder and appends each newly decoded message to
 * the text area of a companion dialog. It can also save either the raw received bytes or the text
 * shown in the dialog to a file the user picks. The constructor builds the dialog and the decoder.
 * It then parses an XML file from the application config directory into a list of containers and
 * hands that list to the decoder. The dialog's buttons call back into the save and test methods
 * here. Because the dialog reference is static, each new instance replaces the dialog that getGUI
 * returns for earlier ones.
 */
import gebe.GebeData;
import gebe.Utilities;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

  public class GEBE_ShowDecryptedCortexMessages
  {
    private GebeData data = null;
    private static GEBE_ShowDecryptedCortexMessagesDialog dialog = null;
    public DecodingMessages decodingCortexMessages = null;
    char[] chTemp = null;
    /**
     * Count shown read-only in the dialog. The dialog constructor reads it, which works because
     * field initializers run before the constructor body creates the dialog.
     */
    int iShowNumberOfMessages=20;
    
    public GEBE_ShowDecryptedCortexMessages(GebeData data ) {
      super();
      initialize();
      this.data = data;
      
      dialog = new GEBE_ShowDecryptedCortexMessagesDialog(this);
      
      decodingCortexMessages = new DecodingMessages(data);
      
      // The XML handler fills this list while parsing, and the same list object is then passed to
      // the decoder.
      List<BaseDecodingMessagesContainer> listContainerDecodingMessages  = new ArrayList<BaseDecodingMessagesContainer>();
      BaseDecodingMessagesXml readDecodingMessagesXml = new BaseDecodingMessagesXml(this.data);
      readDecodingMessagesXml.setList(listContainerDecodingMessages);
      
      try {
        String strFileName = this.data.appConfigDirectory + Utilities.fileSep + "baseDecodingProtokoll.xml";
        Utilities.gebeXmlParser(strFileName, readDecodingMessagesXml);
      } 
      catch (SAXException e) {data.logThrowing("GEBE_ShowDecryptedCortexMessages", "constructor", e);} 
      catch (IOException e) {data.logThrowing("GEBE_ShowDecryptedCortexMessages", "constructor", e);} 
      // Runs even when parsing threw and the exception was logged, so the decoder may get an empty
      // or partly filled list.
      decodingCortexMessages.setDecodingMessagesContainer(listContainerDecodingMessages); 
    }
    
    private void initialize() {}
  
    public GEBE_ShowDecryptedCortexMessagesDialog getGUI() {
      return dialog;
    }
 
    public void appendBuffer(byte[] byteBuffer){
      // Decoding and display happen only when the tool option string contains "3"; otherwise the
      // bytes are dropped.
      if ( !data.tooloption.contains("3") ) return;
      // The message count is taken before the update so that the loop appends only messages added
      // by this buffer. For example, if there are 5 messages before and the update adds 2, indexes
      // 5 and 6 are appended.
      int iMessageBufferSizeTemp=decodingCortexMessages.getMessageBufferSize();
      if (decodingCortexMessages.updateMessages(byteBuffer) == true){ 
        for (int i=iMessageBufferSizeTemp; i < decodingCortexMessages.getMessageBufferSize(); i++){
          this.getGUI().jTextAreaMessage.append(decodingCortexMessages.getDecodedMessage(i));
          // Moving the caret to the end after each append makes the text area scroll to the newest
          // message.
          this.getGUI().jTextAreaMessage.setCaretPosition(this.getGUI().jTextAreaMessage.getText().length());
        }
      }
    }
    
    /**
     * Clears the decoder state and the displayed text together, so indexes in appendBuffer start
     * again from the decoder's reset count.
     */
    public void resetAll() {
      decodingCortexMessages.resetAll();
      this.getGUI().jTextAreaMessage.setText("");
      this.getGUI().jTextAreaMessage.setCaretPosition(this.getGUI().jTextAreaMessage.getText().length());
    }
    
    // For Test Only!!!
    public void testShowMessages() {
      File file = new File("c:\\users\\someuser\\desktop\\gebe\\getiddata.bin");
      // The array is sized to the file length, cast to int, so it is read in one piece.
      byte[] byteData = new byte[(int)file.length()];
      DataInputStream dis = null;
      try {
        dis = new DataInputStream(new FileInputStream(file));
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        return;
      } 
      try {
        // readFully either fills the whole array or throws. On failure the trace is printed and
        // the partly filled array is still passed on below.
        dis.readFully(byteData);
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        dis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      appendBuffer(byteData);
    }
    
    public void saveRawDataToBinFile() {
      String filename = "";      
      FileOutputStream out = null;
      
      // The dialog opens in the directory remembered from the last save. An empty result means
      // nothing was chosen and nothing is written.
      filename = Utilities.saveFileAs(dialog.strSaveRawDataToBinFilePfad, ""); 
      if (!filename.isEmpty()){
        // keep only the directory part for the next dialog; a cancelled dialog keeps it
        dialog.strSaveRawDataToBinFilePfad = filename.substring(0,
            filename.lastIndexOf(File.separatorChar));
   
        dialog.textFieldSaveToFile.setText(filename);
        
        try {
          // The decoder's collected raw bytes are flattened into one array before the file is
          // opened.
          byte[] outByte= DecodingMessages.listByteToByte(this.decodingCortexMessages.listByteBuffer);
          File f = new File(filename);
          // Any existing file at that path is deleted first, so the new content replaces it.
          if (f.exists()) f.delete();
          out = new FileOutputStream(new File(filename));
          out.write(outByte);
          out.close();
         
        } catch (IOException ioe) {
          // the field shows only a path that was saved
          dialog.textFieldSaveToFile.setText("");
          data.logThrowing("", "GeBE_ShowDecryptedCortexMessages: saveRawDataToBinFile", ioe);
        } finally {
          if (null != out)
          {
            try {
              out.close();
            } catch (IOException e) {
              data.logThrowing("", "GeBE_ShowDecryptedCortexMessages: saveRawDataToBinFile", e);
            }
          }
        }
      }
    }
    
    public void saveDecodedDataToTxtFile() {
      String filename = "";      
      FileOutputStream out = null;
      
      filename = Utilities.saveFileAs(dialog.strSaveDecodedDataToTxtFilePfad, ""); 
      if (!filename.isEmpty()){
        // keep only the directory part for the next dialog; a cancelled dialog keeps it
        dialog.strSaveDecodedDataToTxtFilePfad = filename.substring(0,
            filename.lastIndexOf(File.separatorChar));
   
        dialog.textFieldSaveToFile.setText(filename);
        
        try {
          File f = new File(filename);
          if (f.exists()) f.delete();
          out = new FileOutputStream(new File(filename) );
          
          // getBytes uses the platform default charset, so the file's encoding follows the machine
          // it runs on.
          out.write(dialog.jTextAreaMessage.getText().getBytes());
          
          out.close();
         
        } catch (IOException ioe) {
          // the field shows only a path that was saved
          dialog.textFieldSaveToFile.setText("");
          data.logThrowing("", "GeBE_ShowDecryptedCortexMessages: saveDecodedDataToTxtFile", ioe);
        } finally {
          if (null != out)
          {
            try {
              out.close();
            } catch (IOException e) {
              data.logThrowing("", "GeBE_ShowDecryptedCortexMessages: saveDecodedDataToTxtFile", e);
            }
          }
        }
      }
    }
}
