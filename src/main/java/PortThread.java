/*
 * Runs one printer connection on its own thread: an RS232 port (type 1, Windows only), a USB
 * device (type 2) or an output file (type 8). open() opens the channel through openPort() and,
 * only on success, starts the thread. run() then loops: a ByteContainer taken from the shared
 * GebeData queue is written to the channel, and when nothing is queued the device is polled and
 * incoming bytes go to the SerialPortContainer. The volatile writeTimeout controls when that loop
 * ends; close() makes it finite and waits, and run() calls closePort() on exit. Counters, buffers,
 * timeouts and mode flags live in GebeData and are shared with other threads.
 */
import gebe.ByteContainer;
import gebe.GebeData;
import gebe.GebeMessage;
import gebe.PortConfiguration;
import gebe.port.RS232.JRS232;
import gebe.port.usb.JUsb;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class PortThread extends Thread {
    /**
     * Shared state: the queue of outgoing containers, the receive buffers, the timeouts, the
     * traffic counters and the mode flags read on every loop pass.
     */
    public GebeData data = null;

    /**
     * Set true only by a successful openPort() and false by closePort(); run() checks it before
     * USB and file writes, and open() uses it to skip a second open.
     */
    public volatile boolean portOpen = false;

    InputStream inputStream;

    /**
     * Idle window in milliseconds that close() puts into writeTimeout, so run() stops once this
     * long has passed with no write.
     */
    static long timeout = 100;
    static int readTimeout = 15000;
    /**
     * -1 keeps the run loop going forever; open() sets it. close() sets it to timeout, and after a
     * write a positive port.outputTimeout replaces it. It is read across threads, hence volatile.
     */
    volatile long writeTimeout = timeout;
    /**
     * Time of the last write, or of the start of the last USB write attempt, in milliseconds; the
     * end test of the run loop measures the idle window from it. The thread-shutdown wait also
     * reuses it.
     */
    long currentMS = 0;

    /**
     * Receives incoming data and status bytes, and has its dialog disabled while a device is open.
     */
    SerialPortContainer container = null;

    /**
     * Both device handles are created lazily by openPort(); closePort() sets usb back to null but
     * keeps rs232 for reuse.
     */
    JUsb usb = null;
    JRS232 rs232 = null;

    PortConfiguration port = null;

    /**
     * Set in run() when the tool option string contains "3"; it re-arms the USB connection check
     * on each idle pass.
     */
    boolean bC32System = false;
    OutputStream out;

	/**
	 * When true, a ThreadTx does the writing and this thread's loop never pops the queue, so it
	 * only reads.
	 */
	boolean bUseSeparatedThreadRxTx = false;

    /**
     * Copies the separated-thread flag once, so later changes in GebeData do not affect this
     * thread. Nothing is opened here.
     */
    PortThread(GebeData d, SerialPortContainer spc) {
        super();
        data = d;
        container = spc;
        
        this.bUseSeparatedThreadRxTx = data.bUseSeparatedThreadRxTx;
    }

    public boolean open(PortConfiguration p) {
        boolean openSuccessful = false;
        // Reset to -1 before anything else, so the loop of a newly started or already running
        // thread does not end on its own.
        writeTimeout = -1;
        if (portOpen) {
            openSuccessful = true;
        } else {
            port = p;
            if ((openPort(port))) {
                // run() starts only after the device or file was opened, so the loop never begins
                // on a closed channel.
                start();
                openSuccessful =  true;
            } 
            
            else {
                openSuccessful =  false;
            }
        }
        return openSuccessful;
    }

    public boolean close() {
        // When the port is not open, writeTimeout is left unchanged, so a loop still at -1 keeps
        // running and the wait below ends with false.
        if (portOpen) {
            writeTimeout = timeout;
        }
        long currentMS = System.currentTimeMillis();
        // Polls for up to 5000 ms; the thread usually ends within the 100 ms idle window plus one
        // read or sleep pass. The result is true only if the thread has died.
        while (currentMS + 5000 > System.currentTimeMillis() && isAlive()) {
        }
        if (isAlive()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when the current USB device's VID equals 6619 and its PID matches any entry of
     * intPIDDefaultForBootloader. run() uses it to skip the connection probe. It needs usb to be
     * non-null and its current index to be valid.
     */
    public boolean isVIDPIDForBootLoader() {
        for (int iPIDCnt = 0; iPIDCnt < this.usb.intPIDDefaultForBootloader.length; iPIDCnt++) {
	        if (this.usb.iVID[this.usb.iUSBPrinterCurrentIndex] == 6619 && this.usb.iPID[this.usb.iUSBPrinterCurrentIndex] == this.usb.intPIDDefaultForBootloader[iPIDCnt]) {
	        	return true;
	        }
        }
        return false;
    }

    public void saveUSBRxToBinFile() {
    }
    
    public void closePort(PortConfiguration port) {
        // Devices are released only on Windows; a file is closed on every system.
        if (data.system.equals(GebeData.OperatingSystem.SYSTEM_WINDOWS)) {
            if (rs232 != null) {
                // The background reader started in openPort() is stopped before the handle is
                // closed.
                this.rs232.threadReadStop();
                rs232.close();
                data.logMessage(Level.INFO, "RS232: Closed");
            }
            if (usb != null) {
                data.logMessage(Level.INFO, "Usb: Closed");
                usb.close();
                // Cleared so that the next openPort() creates a fresh JUsb.
                usb = null;
            }

            // Re-enables the dialog that a successful RS232 or USB open disabled.
            container.enableDialog(true);
        }

        // Only type 8 opens set outStream; the RS232 open clears it to null so that nothing is
        // closed here for a serial port.
        if (port.outStream != null) {
            try {
                port.outStream.close();
                port.outStream = null;
                data.logMessage(Level.INFO, port.outputFile + ": Closed");

            } catch (IOException e) {
                data.logMessage(Level.INFO, port.outputFile + ": cannot close");
                data.logThrowing(getName(), "closePort", e);
            }

        }

        portOpen = false;
    }

    public boolean openPort(PortConfiguration port) {
        data.logMessage(Level.INFO, "openPort (" + port.name + ")");
        // Serial ports open only on Windows. If this test fails, or the name check below fails, a
        // type 1 port falls past the USB and file branches and returns false.
        if (data.system.equals(GebeData.OperatingSystem.SYSTEM_WINDOWS) && port.type == 1) {
            portOpen = false;

            if (rs232 == null) {
                rs232 = new JRS232(data);
            }

            if (port.name.length() > 3) {
                // The device number is the text after the first three characters, for example
                // "COM4" gives 4. Integer.valueOf throws NumberFormatException for a non-numeric
                // rest.
                String strDeviceNumber = port.name.substring(3, port.name.length());

                int iParity = 0;
                // Parity values 0, 1 and 2 pass through unchanged; any other value becomes 0.
                if (port.parity == 0) {
                    iParity = 0;
                } else if (port.parity == 1) {
                    iParity = 1;
                } else if (port.parity == 2) {
                    iParity = 2;
                }

                int iHandshake = 0;
                // Flow control is mapped 0→0, 12→1, 3→3 and 48→4; any other value becomes 0.
                if (port.flowcontrol == 0) {
                    iHandshake = 0;
                } else if (port.flowcontrol == 12) {
                    iHandshake = 1;
                } else if (port.flowcontrol == 3) {
                    iHandshake = 3;
                } else if (port.flowcontrol == 48) {
                    iHandshake = 4;
                }

                rs232.iRS232PrinterCurrentIndex = Integer.valueOf(strDeviceNumber);
                if (rs232.open(rs232.iRS232PrinterCurrentIndex, port.baud, port.databits, port.stopbits, iParity, iHandshake, 0, 0)) {
                    portOpen = true;
                    container.enableDialog(false);
                    // Clears file state so that closePort() does not try to close a file for this
                    // serial port.
                    port.outputFile = "";
                    port.outStream = null;
                    data.logMessage(Level.INFO, "baud=" + port.baud);
                    data.logMessage(Level.INFO, "databits=" + port.databits);
                    data.logMessage(Level.INFO, "stopbits=" + port.stopbits);
                    data.logMessage(Level.INFO, "parity=" + port.parity);
                    data.logMessage(Level.INFO, "flow=" + port.flowcontrol);
                    data.logMessage(Level.INFO, port.name + ": Open");
                    // Starts the reader whose FIFO run() drains in its RS232 read branch.
                    this.rs232.threadReadStart();
                } else {
                	ErrorDialog err = new ErrorDialog(new Frame(), "RS232 Error", "Cannot open port!");
                	err.setVisible(true);
                }

                return portOpen;
            } else {
            	ErrorDialog err = new ErrorDialog(new Frame(), "RS232 Error", "Cannot open port(port name length)!");
            	err.setVisible(true);
            }
        }

        // The USB branch is not limited to Windows, although closePort() releases the device only
        // on Windows.
        if (port.type == 2) {
            portOpen = false;

            if (usb == null) {
                usb = new JUsb(data);
            }

            if (usb != null) {
                // Immer neu abfragen, da sich ggf. geändert haben:
                usb.getAllPrinters();
                // Uses the same naming scheme as RS232: the characters after the third are the
                // device index, for example a four-letter name ending in "0" gives index 0.
                if (port.name.length() > 3) {
                    String strDeviceNumber = port.name.substring(3, port.name.length());

                    usb.iUSBPrinterCurrentIndex = Integer.valueOf(strDeviceNumber);
                    if (usb.open(usb.iUSBPrinterCurrentIndex)) {
	                    // An empty serial number is only logged; otherwise it is published as an
	                    // ID_USBSERIALNUMBER message.
	                    if (usb.strSerialNumber[usb.iUSBPrinterCurrentIndex].isEmpty()) {
	                    	data.logMessage(Level.INFO, "USB-Serial-Number: null: " + strDeviceNumber + " " + Integer.toString(usb.iUSBPrinterCurrentIndex));
	                    } else {
	    					data.setMessage(new GebeMessage(GebeMessage.GebeMessageType.ID_USBSERIALNUMBER, "PORTTHREAD",  "PORT",  usb.strSerialNumber[usb.iUSBPrinterCurrentIndex]));
	                    }
	                    
                    	portOpen = true;
                    	container.enableDialog(false);
                    } else {
	                	ErrorDialog err = new ErrorDialog(new Frame(), "USB Error", "Cannot open port!");
	                	err.setVisible(true);
                    }
                } else {
                	ErrorDialog err = new ErrorDialog(new Frame(), "USB Error", "Cannot open port!");
                	err.setVisible(true);
                }
            }

            // Returns false after any error dialog, because portOpen was set false at the start of
            // this branch.
            return portOpen;
        }

        if (port.type == 8) {
            String filename = port.outputFile;
            data.logMessage(Level.INFO, port.outputFile + ": default");
            // An empty file name opens a save dialog with "output.prn" preselected; a preset name
            // skips the dialog.
            if (filename.length() == 0) {
                data.logMessage(Level.INFO, "open dialog");
                Frame frame = new Frame();
                FileDialog fc = new FileDialog(frame, "Speichern unter", FileDialog.SAVE);

                filename = "output.prn";
                fc.setFile(filename);
                fc.setVisible(true);
                // Disposing the owner frees the dialog as well; the chosen name stays readable.
                frame.dispose();

                // A cancelled dialog returns false and leaves port.outputFile empty.
                if (fc.getFile() == null) {
                    data.logMessage(Level.INFO, "No file selected");
                    return false;
                }

                port.outputFile = fc.getDirectory() + fc.getFile();
            }

            data.logMessage(Level.INFO, port.outputFile + ": try to open");
            try {
                // FileOutputStream truncates an existing file. On failure only a log entry is
                // written and portOpen keeps its value.
                port.outStream = new FileOutputStream(port.outputFile);
                data.logMessage(Level.INFO, port.outputFile + ": Open");
                portOpen = true;
            } catch (FileNotFoundException e) {
                data.logMessage(Level.INFO, port.outputFile + ": cannot open (" + e + ")");
            }
            return portOpen;
        }
        return false;
    }


    public void run() {
        // Marks the thread as running for other code that reads GebeData; it is cleared on every
        // exit path below that ends normally.
        data.bPortThreadRun = true;
        
        ByteContainer bytes = null;
        byte[] byteUsbBuffer = null;
        byte[] byteRS232Buffer = null;
        int iUSBReadErrorCnt = 0;
        int iUSBReadStatusErrorCnt = 0;
        int	iUSBWritten = -1;
        int iUSBPipeResetCnt = 0;
        int	iPrintersCnt = -1;
        int iRS232Written = -1;
    
        DecodingMessages cortexMsg = new DecodingMessages(data);
        boolean bShowErrorDialog = false;
        boolean bCheckConnection = false;
        boolean bCheckConnectionError = false;
        // Probe bytes written before a data write when the connection check is armed; some decoded
        // reply within 100 ms counts as connected.
        byte[] bCheckConnectionCmd = {30, 107, 0};
        
    	// separate Thread for Tx to GP is used
        ThreadTx threadTx = null;
    	if (this.bUseSeparatedThreadRxTx) {
		    // The Tx thread receives this object; in this mode bytes stays null, so every pass of
		    // the loop below takes the read branch.
		    threadTx = new ThreadTx(this);
	        threadTx.start();
    	}

        byte[] pBytesArr = null;
		
    	if (data!= null) {
	    	if (this.data.tooloption.contains("3")) {
	    		this.bC32System = true;
	    		if (data.bCheckConnectionForUSB) { 
	    			bCheckConnection = true;
	    		}
	    	}
	    	
	    	data.logMessage(Level.INFO, "PortThread: Thread: start");
		    try {
		    	do {
					if (!this.bUseSeparatedThreadRxTx) {
						// A null result means nothing is queued and this pass reads; otherwise it
						// writes.
						bytes = data.pop();
					}
		    		
	                if (bytes == null) {
	                	//---------------------------------------------------------------------------------
	            		// Read Bytes from InPort 
	            		//---------------------------------------------------------------------------------
	                	if (data.system.equals(GebeData.OperatingSystem.SYSTEM_WINDOWS)) {	
							//--------------------------------------------------------------------
	                		// read RS232
	                		//--------------------------------------------------------------------
	                		if (rs232 != null) {
	                			if (data.currentPort.type == 1) {
	        						// Drains data that the RS232 reader thread has already
	        						// collected, using GebeData's buffer and timeout.
	        						byteRS232Buffer = this.rs232.threadReadFiFo(data.dataRS232Rx, data.dataRS232Rx.length, data.dataRS232ReadTimeout);
	        						if (byteRS232Buffer != null) {
	            						if (byteRS232Buffer.length != 0) {
	                						// Both counters grow by the received length; the
	                						// second is presumably reset elsewhere to give a rate.
	                						data.iRxCnt += byteRS232Buffer.length;
	                						data.iRxSpeed += byteRS232Buffer.length;
	                						container.incomingData(byteRS232Buffer);
	            						}
	        						}           	
	                			}
	                		} 
	                		
	    					//--------------------------------------------------------------------
	                		// read USB
	    					//--------------------------------------------------------------------
	                		if (usb != null && !data.bFlashProgramingModeNoReadState) {
	        					if (data.currentPort.type == 2) {
	        						// wenn tool-Option für C32 gesetzt, dann wird geschaut ob Device noch connected ist:
	        						if (this.bC32System) {
	        		    	    		if (data.bCheckConnectionForUSB) { 
	        		    	    			// Re-armed on every idle pass, so the next write after
	        		    	    			// idling checks the connection first.
	        		    	    			bCheckConnection = true;
	        		    	    		}
	        						}
	        						
	        						if (portOpen) {
	            						if (data.bThreadGetUSBControlStatusAuto) {
	                						// In automatic mode the status is read on every pass.
	                						// A null result, unless flash programming is active,
	                						// leads to a pipe reset, a close, a 3 s wait and a
	                						// reopen of the same index without re-enumeration.
	                						byteUsbBuffer = usb.readStatus(data.dataUSBStatusRx, data.dataUSBStatusRx.length, data.dataUSBReadTimeout);
	                						if (byteUsbBuffer == null) {
                								data.logMessage(Level.INFO, "USB-Error: usb.readStatus: byteUsbBuffer == null: Programing mode: " + data.bFlashProgramingMode);
                								
	                							if (!data.bFlashProgramingMode) {
		                							data.logMessage(Level.INFO, "USB-Error: bThreadGetUSBControlStatusAuto: Reopen: this.usb.readStatus");
		                							usb.pipeReset();
		                							usb.close();
		        									Thread.sleep(3000);
		                							usb.open(usb.iUSBPrinterCurrentIndex);  	                					
	                							}
	                						} else if (byteUsbBuffer.length != 0) {
	                    						iUSBReadStatusErrorCnt = 0;
	                	               		container.incomingUSBStatusControlbytes(byteUsbBuffer);
	                						}
	            						} else if (data.bThreadGetUSBControlStatusTrigger) {
	                						// A trigger is one-shot: it is cleared before reading,
	                						// so a single request gives one status read.
	                						data.bThreadGetUSBControlStatusTrigger = false;
	                						byteUsbBuffer = usb.readStatus(data.dataUSBStatusRx, data.dataUSBStatusRx.length, data.dataUSBReadTimeout);
	                						if (byteUsbBuffer == null) {
                								data.logMessage(Level.INFO, "USB-Error: usb.readStatus: byteUsbBuffer == null: Programing mode: " + data.bFlashProgramingMode);
                								
	                							if (!data.bFlashProgramingMode) {
		                							data.logMessage(Level.INFO, "USB-Error: bThreadGetUSBControlStatusTrigger: Reopen: this.usb.readStatus");
		                							usb.pipeReset();
		                							usb.close();
		        									Thread.sleep(3000);
			                						// Immer neu abfragen, da sich ggf. geändert haben:
			                						iPrintersCnt = usb.getAllPrinters();
			                						// Reopens only if the re-enumerated device count is
			                						// at least the saved index; for example with index 2
			                						// and a count of 1 the device stays closed.
			                						if (iPrintersCnt >= usb.iUSBPrinterCurrentIndex) { // nur wenn das Gerät gefunden wurde...
					                					usb.open(usb.iUSBPrinterCurrentIndex);
			                						}
	                							}
	                						} else if (byteUsbBuffer.length != 0) {
	                    						iUSBReadStatusErrorCnt = 0;
	                	                		container.incomingUSBStatusControlbytes(byteUsbBuffer);	                							
	                						}
	            						} else {
	                						// With neither status mode active the status counter
	                						// is pinned at 4. That value blocks the automatic pipe
	                						// reset, which needs 0, and lets the write-path reopen
	                						// fire once read errors exceed 3. It is only ever set
	                						// to 0 or 4.
	                						iUSBReadStatusErrorCnt = 4;
	            						}
	            						
	            						// The data read follows the status read on every idle pass
	            						// while the port is open, and uses the same recovery when
	            						// it returns null.
	            						byteUsbBuffer = usb.read(data.dataUSBRx, data.dataUSBRx.length, data.dataUSBReadTimeout);
		                				if (byteUsbBuffer == null) {
		                					data.logMessage(Level.INFO, "USB-Error: usb.read: byteUsbBuffer == null: Programing mode: " + data.bFlashProgramingMode);
		                					if (!data.bFlashProgramingMode) {
			                					data.logMessage(Level.INFO, "USB-Error: usb.read: Reopen");
		                						usb.pipeReset();
			                					usb.close();
												Thread.sleep(3000);
					                			// Immer neu abfragen, da sich ggf. geändert haben:
					                			iPrintersCnt = usb.getAllPrinters();
					                			if (iPrintersCnt >= usb.iUSBPrinterCurrentIndex) { // nur wenn das Gerät gefunden wurde...
						                			usb.open(usb.iUSBPrinterCurrentIndex);
					                			}
		                					}	                	
		                				} else if (byteUsbBuffer.length != 0) {
		                					iUSBReadErrorCnt = 0;
		                					data.iRxCnt += byteUsbBuffer.length;
		                					data.iRxSpeed += byteUsbBuffer.length;
		             		               	container.incomingData(byteUsbBuffer);
		                				}
	        						}
	        					} 	                			
	                		}
	    				}
                    	// The idle sleep is applied only after a read pass; queued data is written
                    	// without delay.
                    	Thread.sleep(data.iThreadReadIdleTime);
	                } else { // Write
	                	//---------------------------------------------------------------------------------
	                	// Write Bytes to OutPort
	                	//---------------------------------------------------------------------------------
	                	pBytesArr = bytes.getData();
	                	// Counted before the write, so failed or partial writes are included.
	                	data.iTxCnt += pBytesArr.length;
	                	data.iTxSpeed += pBytesArr.length;
	                	
		                // The write path selects by the port passed to open(), while the read path
		                // uses data.currentPort.
		                if (port.type == 2) {
		                	if (portOpen) { //Check if port is open
		                		bShowErrorDialog = false;
		                		// -1 remains the reported count when usb is null or the port is
		                		// closed.
		                		iUSBWritten = -1; // pipe error
		                		currentMS = System.currentTimeMillis();
		                		if (usb != null) {
		                			bCheckConnectionError = false;
									// The probe runs only when checking is enabled, armed by an
									// idle pass on a C32 system, and the device does not match the
									// bootloader IDs.
									if (data.bCheckConnectionForUSB && bCheckConnection && !isVIDPIDForBootLoader()) {
			                			// Check for connection:
			                			cortexMsg.resetAll();
										iUSBWritten = this.usb.write(bCheckConnectionCmd, bCheckConnectionCmd.length, 10);
										if (iUSBWritten == bCheckConnectionCmd.length) {
											currentMS = System.currentTimeMillis();
			        						// Waits at most 100 ms for a decoded reply, and stops
			        						// early if close() made writeTimeout finite, a message
			        						// arrived or a read failed.
			        						while (System.currentTimeMillis() < currentMS+100 && writeTimeout == -1 && cortexMsg.getMessageBufferSize() == 0 && !bCheckConnectionError) {
			        							byteUsbBuffer = this.usb.read(data.dataUSBRx, data.dataUSBRx.length, data.dataUSBReadTimeout);
			        							// A failed read resets and closes the device; it is
			        							// not reopened here.
			        							if (byteUsbBuffer == null) {
			        								usb.pipeReset();
			        								usb.close();
			        								bCheckConnectionError = true;
			        							} else if (byteUsbBuffer.length != 0) {
			        			                	cortexMsg.updateMessages(byteUsbBuffer);
			        			                	container.incomingData(byteUsbBuffer);
			        							}
			        						}
			        						// a printer that sent no message in time is not connected
			        						if (cortexMsg.getMessageBufferSize() == 0) {
			        							bCheckConnectionError = true;
			        						}
			        						cortexMsg.resetAll();
										} else {
											bCheckConnectionError = true;
										}
										if (bCheckConnectionError) {
											// Show dialog:
											final int iReturnValue[] = new int[1];
											final int iSendDataLength[] = new int[1];
											iSendDataLength[0] = pBytesArr.length;
											final int iSendDataWritten[] = new int[1];
											iSendDataWritten[0] = iUSBWritten;
											
											try {
									            SwingUtilities.invokeAndWait(new Runnable() {
									                public void run() {
									                	iReturnValue[0] = JOptionPane.showConfirmDialog(null, "PortThread: USB-Write(CheckConnection): " + Integer.toString(iSendDataLength[0]) +  " != " + Integer.toString(iSendDataWritten[0])  + " : try again?", "Prompt", JOptionPane.YES_NO_OPTION);
									                }
									            });
									            // With "No" the whole queue is cleared. Either way
									            // this container is not written, because the data
									            // write below depends on the check passing.
									            if (iReturnValue[0] == JOptionPane.NO_OPTION) {
									            	data.clearAllDataInBuffer();
									            }
									        } catch (InterruptedException e) {
									            e.printStackTrace();
									        } catch (InvocationTargetException e) {
									            e.printStackTrace();
									        }
										}
										bCheckConnection = false;
									}
									// The check is disarmed after one use, so later writes skip it
									// until an idle pass on a C32 system re-arms it.
									bCheckConnection = false;
									
									if (!bCheckConnectionError) {
										if (!data.bFlashProgramingModeNoReadState) {
				                			if (!data.bFlashProgramingMode) { 
				                				// Deaktiviere TX/RX in GP Flashprogrammer Mode
					                			byteUsbBuffer = this.usb.read(data.dataUSBRx, data.dataUSBRx.length, data.dataUSBReadTimeout);
				  			                	if (byteUsbBuffer == null) {
				                					data.logMessage(Level.INFO, "USB-Error: usb.read: byteUsbBuffer == null: Programing mode: " + data.bFlashProgramingMode);
				                					if (!data.bFlashProgramingMode) {
				                						// Only the first consecutive failure resets and
				                						// closes the device; later ones just increase the
				                						// count until a successful read sets it back to 0.
				                						if (iUSBReadErrorCnt == 0) { // PipeReset einmal ausführen
					                						data.logMessage(Level.INFO, "USB-Error: usb.read: PipeReset");
				                							usb.pipeReset();
				                							usb.close();
				                						}
				                						iUSBReadErrorCnt++;        						
				                					}
				  			                	} else if (byteUsbBuffer.length != 0) {
				  			                		iUSBReadErrorCnt = 0;
				                	               	container.incomingData(byteUsbBuffer);
				  			                	}
				                			}
				  			                
											// Automatischen PipeReset erzeugen, wenn der Lesezähler Fehler aufweist:
				  			                if (iUSBReadErrorCnt > 3 && iUSBReadStatusErrorCnt == 0 && data.bThreadGetUSBControlStatusAuto) {
			                					data.logMessage(Level.INFO, "USB-Error: PipeReset: Automatic");
				                				usb.pipeReset();
				                				// Nach dem ersten automatischen PipeReset wird das Gerät neu geöffnet:
				                				if (iUSBPipeResetCnt == 1) {
					                				data.logMessage(Level.INFO, "USB-Error: Reopen: 2-0");
					                				usb.pipeReset();
					                				usb.close();
													Thread.sleep(3000);
					                				// Immer neu abfragen, da sich ggf. geändert haben:
					                				iPrintersCnt = usb.getAllPrinters();
					                				if (iPrintersCnt >= usb.iUSBPrinterCurrentIndex) { // nur wenn das Gerät gefunden wurde...
						                				usb.open(usb.iUSBPrinterCurrentIndex);
					                				}
				                				} else {
				                					iUSBPipeResetCnt++;
				                				}	 			    				        
				                			}
				                			
				                			// Both counters above 3 is possible only when the
				                			// status counter was pinned at 4 in an idle pass, that
				                			// is, with neither status mode active. Both are reset
				                			// and the device is reopened.
				                			if (iUSBReadErrorCnt > 3 && iUSBReadStatusErrorCnt > 3) {
				                				// Reset bei USB-Fehler:
				                				iUSBReadStatusErrorCnt = 0;
				                				iUSBReadErrorCnt = 0;
				                				data.logMessage(Level.INFO, "USB-Error: Reopen: 2-1");
				                				usb.pipeReset();
				                				usb.close();
												Thread.sleep(3000);
				                				// Immer neu abfragen, da sich ggf. geändert haben:
				                				iPrintersCnt = usb.getAllPrinters();
				                				if (iPrintersCnt >= usb.iUSBPrinterCurrentIndex) { // nur wenn das Gerät gefunden wurde...
					                				usb.open(usb.iUSBPrinterCurrentIndex);
				                				}	 			    				        
				                			}
				  			                 
				                		}
				
										iUSBWritten = this.usb.write(pBytesArr, pBytesArr.length, data.dataUSBWriteTimeout);
										if (iUSBWritten != pBytesArr.length) {
											data.logMessage(Level.INFO, "PortThread: USB-Write: " + Integer.toString(pBytesArr.length) +  " != " + Integer.toString(iUSBWritten));
											// no error dialog for the reset command:
											if (pBytesArr.length >= 3) {
												// A write of at least three bytes that starts 0x1E
												// 0x10 with 0xFF or 0x00 as its third byte is only
												// logged on a short write, with no dialog.
												if ((pBytesArr[0] == 0x1E) && (pBytesArr[1] == 0x10) && ((pBytesArr[2] == (byte)0xFF) || (pBytesArr[2] == 0x00))) {
												data.logMessage(Level.INFO, "PortThread: USB-Write: Reset-Command");
												} else {
													bShowErrorDialog = true;
												}
											} else {
												bShowErrorDialog = true;
											}
										}
		                			}
		                		} else {
		                			// A closed USB port also brings up the dialog, which reports
		                			// -1 bytes written.
		                			bShowErrorDialog = true;
		                		}
		                		// error handling for Write of code
		                		if (bShowErrorDialog) { 
		                			// Show dialog:
									final int iReturnValue[] = new int[1];
									final int iSendDataLength[] = new int[1];
									iSendDataLength[0] = pBytesArr.length;
									final int iSendDataWritten[] = new int[1];
									iSendDataWritten[0] = iUSBWritten;
									
									try {
							            SwingUtilities.invokeAndWait(new Runnable() {
							                public void run() {
							                	iReturnValue[0] = JOptionPane.showConfirmDialog(null, "PortThread: USB-Write: " + Integer.toString(iSendDataLength[0]) +  " != " + Integer.toString(iSendDataWritten[0])  + " : try again?", "Prompt", JOptionPane.YES_NO_OPTION);
							                }
							            });
							            // "No" discards every queued container; "Yes" keeps the
							            // queue, but this container is not resent.
							            if (iReturnValue[0] == JOptionPane.NO_OPTION) {
							            	data.clearAllDataInBuffer();
							            }
							        } catch (InterruptedException e) {
							            e.printStackTrace();
							        } catch (InvocationTargetException e) {
							            e.printStackTrace();
							        }
                		        }
                		        
                		        if (!bytes.getSender().isEmpty()) {
        		                }
		                	}
		                } else if (port.type == 8) {
		                    if (portOpen) {
		                    	// An IOException here ends the loop through the catch below, and
		                    	// the port is closed afterwards.
		                    	port.outStream.write(pBytesArr);
		                    	currentMS = System.currentTimeMillis();
		                        data.logMessage(Level.INFO, "Thread: SEND \"" + bytes.getName() + "\" to "+ port.name);
		                        if (!bytes.getSender().isEmpty()) {
	    		                }
		                    } else {
		                        if (!bytes.getSender().isEmpty()) {
		                        	// For a closed file port, only containers that name a sender
		                        	// get an ID_ERROR reply.
		                        	data.setMessage(new GebeMessage (GebeMessage.GebeMessageType.ID_ERROR, "PORT",  bytes.getSender()));
		                        }
		                    }
		                }
		                else if (port.type == 1){// Port is Serial
		            		// The RS232 write uses its own timeout; a short write is logged.
		            		iRS232Written = this.rs232.write(pBytesArr, pBytesArr.length, data.dataRS232WriteTimeout);
							if (iRS232Written != pBytesArr.length) {
								data.logMessage(Level.INFO, "PortThread: RS232-Write: " + Integer.toString(pBytesArr.length) +  " != " + Integer.toString(iRS232Written));
        						bShowErrorDialog = true;
							}
		                } else {
		                    data.logMessage(Level.INFO, "GebePort: No Port ");
		                }
		                if (port.outputTimeout > 0) {
		                	// After any write, a positive output timeout ends the thread after
		                	// that many idle milliseconds; for example 2000 stops the loop about 2
		                	// s after the last write with nothing queued.
		                	writeTimeout = port.outputTimeout;
		                }
	               	}
		    	} while (bytes != null || System.currentTimeMillis() < currentMS + writeTimeout || writeTimeout == -1);
		    } catch (InterruptedException e) {
		        // An interrupt during a sleep ends the loop, but shutdown of the Tx thread and
		        // closing of the port still follow.
		        data.logThrowing(getName(), "PortThread: Thread: InterruptedException", e);
		    } catch (IOException e) {
		        data.logThrowing(getName(), "PortThread: Thread: IOException", e);
		    }
    	}

    	// handling the threadTx after end of all Tx handling
    	if (this.bUseSeparatedThreadRxTx) {
        	// Asks the Tx thread to stop, then polls for up to 1000 ms; if it ends in time, the
        	// port is closed and run() returns.
        	threadTx.bThreadTxRun = false;

        	// wait for end of threadTx
			currentMS = System.currentTimeMillis();    			
        	do {
		    	if (!threadTx.isAlive())
		    	{
				    closePort(port);
		    		data.logMessage(Level.INFO, "PortThread: Thread: End");
		    		data.bPortThreadRun = false;
		    		
		    		return;
		    	}
        	} while (System.currentTimeMillis() <= currentMS + 1000);
        	data.logMessage(Level.INFO, "threadTx: not ended");
        	// If the Tx thread has not ended after one second, it is interrupted, and the port is
        	// closed without waiting further.
        	threadTx.interrupt();

    	}
    	
	    // Closes the channel chosen in open(), whatever type it is, and clears the running flag
	    // last.
	    closePort(port);
		data.logMessage(Level.INFO, "PortThread: Thread: End");
		data.bPortThreadRun = false;
    }
}
