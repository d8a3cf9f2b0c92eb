package de.obdeto;

/**
 * This class includes the constants of the library for the Java developer.
 *
 */
public interface Fedm
{
  /**
   * String that holds the version number of the library.
   */
  final static String VERSION = "04.06.01";
  
  /**
   * Holds an additional subversion number
   */
  final static int MODIFIED = 01;

  /**
   * No error, function succeeded.
   */
  final static int OK = 0;

  /**
   *  Transfered block size at function call not valid.
   */
  final static int ERROR_BLOCK_SIZE = -101;
  
  /**
   *  Transfered bit position exceeds bit boundary of a byte (0..7).
   */
  final static int ERROR_BIT_BOUNDARY = -102; 
  
  /**
   *  Transfered byte position exceeds maximum byte count of an array.
   */
  final static int ERROR_BYTE_BOUNDARY = -103; 
  
  /**
   *  Transfered array is no multiple of an array, e.g. table secrets, length of array is not multiple of 6.
   */
  final static int ERROR_ARRAY_BOUNDARY = -104;
  
  /**
   *  Action cannot be performed as global buffer is too small, e.g. for key search.
   */
  final static int ERROR_BUFFER_LENGTH = -105; 
  
  /**
   *  One (or more) transferred data is wrong, e.g. timeout value = 0.
   */
  final static int ERROR_PARAMETER = -106;
  
  /**
   *  Predetermined string length is wrong, e.g. length of SAMId is not correct. 
   */
  final static int ERROR_STRING_LENGTH = -107;
  
  /**
   *  A string is assumed to be a hexadecimal representation of data, but its length is not even, so data transformation fails.
   */
  final static int ERROR_ODD_STRING_LENGTH = -108;
  
  /**
   *  Data related to a special table entry has not been set.
   */
  final static int ERROR_NO_DATA = -109;
  
  /**
   *  Error at reading list of available readers. 
   */
  final static int ERROR_NO_READER = -110; 
  
  /**
   *  Result of EDM command CreatePort. There are no free comunication ports available.
   */
  final static int ERROR_NO_PORT = -111; 
  
  /**
   *  In the IDD of a transponder a control byte is found that is not known.
   */
  final static int ERROR_UNKNOWN_CONTROL_BYTE = -112;
  
  /**
   *  Result of EDM command GetData. Error at getting data of unknown memory area.
   */
  final static int ERROR_UNKNOWN_MEM_ID = -113; 
  
  /**
   *  The requested field has not been set.
   */
  final static int ERROR_NO_TABLE_DATA = -115;
  
  /**
   *  Return code of an EDM command is unknown => Internal error of the reader.
   */
  final static int ERROR_UNKNOWN_ERROR_CODE = -116;
  
  /**
   *  Reader does not support command. E.g. ATTRIB command for MIFARE transponder.
   */
  final static int ERROR_UNKNOWN_COMMAND = -117;
  
  /**
   *  Reader does not support command. E.g. ST-SAM command at OBID i-scan.
   */
  final static int ERROR_UNSUPPORTED = -118;

  /**
   *  Data array to short for entire transponder memory.
   */
  final static int ERROR_NO_MORE_MEM = -119;

  /**
   *  Job has not been answered by a reader.
   */
  final static int ERROR_NO_READER_FOUND = -120;
  
  /**
   *  Compiler forced to use a null pointer, most likely, object is not set yet (f.i. CFedm_ISCMIFARE tr = fedm.getTransponder()).<br>
   */
  final static int ERROR_NULL_POINTER = -121;
  
  /**
   *  Action cannot be done by virtual reader, e.g. read multiple tables. (The reader is not of the requested type: f.i. ADRMaxiASK)
   */
  final static int ERROR_UNKNOWN_READER_TYPE = -122;
  
  /**
   *  Unknown table ID  (CFedmIscReader/CFedmArcReader).
   */
  final static int ERROR_UNKNOWN_TABLE_ID = -124;
  
  /**
   *  Unknown language.
   */
  final static int ERROR_UNKNOWN_LANGUAGE = -125;
  
  /**
   *  Size of table not specified.
   */
  final static int ERROR_NO_TABLE_SIZE = -126; 
  
  /**
   *  After calculation of bytes to send, send buffer overflow in reader protocol.
   */
  final static int ERROR_SENDBUFFER_OVERFLOW = -127;

  /**
   *   Verify of data failed due to different results in comparison:
   *       1.) received receive data and calculated expected receive data.
   *       2.) reader data and data loaded from file.
   */
  final static int ERROR_VERIFY = -128; 

  /**
   *   Error at opening file, e.g. no read privilege for file.
   */
  final static int ERROR_OPEN_FILE = -129; 

  /**
   *   Error at saving file, e.g. no write privilege for directory.
   */
  final static int ERROR_SAVE_FILE = -130; 

  /**
   *  IDD transferred with mnemo EN-Tag-xxx is wrong. 
   *  xxx is unknown.
   */
  final static int ERROR_UNKNOWN_TRANSPONDER_TYPE = -131;

  /**
   *  Error at reading response from data file.
   */
  final static int ERROR_READ_FILE = -132; 

  /**
   *  Error at writing response to data file.
   */
  final static int ERROR_WRITE_FILE = -133;

  /**
   *  After getting an IDD the returned type and family of the IDD is not recognized.
   */
  final static int ERROR_UNKNOWN_EPC_TYPE = -134; 

  /**
   *  The specified port driver is not supported.
   */
  final static int ERROR_UNSUPPORTED_PORT_DRIVER = -135; 

  /**
   *  The specified address mode is unknown.
   */
  final static int ERROR_UNKNOWN_ADDRESS_MODE = -136; 

  /**
   *  The specified port is already connected with the DLL. The connection can't be set up again.
   */
  final static int ERROR_ALREADY_CONNECTED = -137;

  /**
   *  The specified port not available for communication. First connect the DLL with this port or set another port.
   */
  final static int ERROR_NOT_CONNECTED = -138;

  /**
   *  Modulhandle not available. This error occures, if a module will be addressed, that no connection with the DLL have.
   */
  final static int ERROR_NO_MODULE_HANDLE = -139;

  /**
   *  There are no modules available. Check the IP connection.
   */
  final static int ERROR_EMPTY_MODULE_LIST = -140;

  /**
   *  The modules MAC address could not be found in the module list.
   */
  final static int ERROR_MODULE_NOT_FOUND = -141;

  /**
   *  An operation between different FedmEpc or FedmIscTag Objects has been executed.
   */
  final static int ERROR_DIFFERENT_OBJECTS = -142;

  /**
   *  The command can only be send with an EPC-Tag selected.
   */
  final static int ERROR_NOT_AN_EPC = -143;

  /**
   *  The software has been updated, but you are using a prev file.
   */
  final static int ERROR_OLD_LIB_VERSION = -144;

  /**
   * Result of EDM command CreatePort.<br>
   * Communication port is not avaialable for a reader with the defined module address and reader address.
   */
  final static int ERROR_WRONG_READER_TYPE = -145;

  /**
   * The calculated wrong CRC.
   */
  final static int ERROR_CRC = -146;

  /**
  * Request change configuration block of not loaded configuration block.  
    */
  final static int ERROR_CFG_BLOCK_PREVIOUSLY_NOT_READ = -147;

  /**
  *  The controller type is not yet supported by the used reader type.
  */
  final static int ERROR_UNSUPPORTED_CONTROLLER_TYPE = -148;

  /**
  *  Version conflict.
  */
  final static int ERROR_VERSION_CONFLICT = -149;

  /**
  *  Function is not implemented for this namespace
  */
  final static int ERROR_UNSUPPORTED_NAMESPACE = -150;

  /**
   *  Task is still running.
   */
  final static int ERROR_TASK_STILL_RUNNING = -151;

  /**
   *  This Tag Handler is not identified (ISO15693 or EPC)
   */
  final static int ERROR_TAG_HANDLER_NOT_IDENTIFIED = -152;

  /**
   *  IDD length unvalid (ISO15693 or EPC)
   */
  final static int ERROR_UNVALID_IDD_LENGTH = -153;

  /**
   *  IDD format unvalid (ISO15693 or EPC format information not found)
   */
  final static int ERROR_UNVALID_IDD_FORMAT = -154;
  
  /**
   *  Tag Handler Type unknown. Neither EPC nor Iso
   */
  final static int ERROR_UNKNOWN_TAG_HANDLER_TYPE = -155;
  
  /**
   *  Transponder type not supported.
   */
  final static int ERROR_UNSUPPORTED_TRANSPONDER_TYPE = -156;
  
  /**
   * Stored TCTADR doesn't fit the connected reader, only when notifications running.
   */
  final static int ERROR_CONNECTED_WITH_OTHER_MODULE = -157;
  
  /**
   * The output of the parameter BM_EPC has been set to 'byte 8', but the transponder reports a
   * reduced IDD only with ISO15693 blocks 0 to 4. The TID now contains these five blocks only.
   * The reduced IDD length is reported instead of the ISO15693 IDD length. In the IDD field only
   * byte 0 to 7 can be found, for byte 8 no memory area can be addressed.
   */
  final static int ERROR_INVENTORY_NO_TID_IN_UID = -158;

  //*************************************************************************
  // XML ERROR CODES
  //*************************************************************************

  /**
   * No XML configuration file defined.
   */
  final static int XML_ERROR_NO_XML_FILE = -200;

  /**
   * No OBID tag available.
   */
  final static int XML_ERROR_NO_OBID_TAG = -201;

  /**
   * Child tag does not exist.
   */
  final static int XML_ERROR_NO_CHILD_TAG = -202;

  /**
   * Tag does not exist.
   */
  final static int XML_ERROR_TAG_NOT_FOUND = -203;

  /**
   * Document is not well formed.
   */
  final static int XML_ERROR_DOC_NOT_WELL_FORMED = -204;

  /**
   * Tag has no value.
   */
  final static int XML_ERROR_NO_TAG_VALUE = -205; 

  /**
   * Attribute does not exist.
   */
  final static int XML_ERROR_NO_TAG_ATTRIBUTE = -206; 

  /**
   * Wrong version number in document file.
   */
  final static int XML_ERROR_DOC_FILE_VERSION = -207; 

  /**
   * Wrong family name in document file.
   */
  final static int XML_ERROR_DOC_FILE_FAMILY= -208; 

  /**
   * Wrong file type in document file.
   */
  final static int XML_ERROR_DOC_FILE_TYPE= -209; 

  /**
   * Wrong controller type used.
   */
  final static int XML_ERROR_WRONG_CONTROLLER_TYPE= -210; 

  /**
   * Wrong memory bank type used.
   */
  final static int XML_ERROR_WRONG_MEM_BANK_TYPE= -211;

  //*************************************************************************
  // PRODUCT FAMILIES
  //*************************************************************************
  
  /**
   * Identifier for the ISC product family. ID = 3.
   */
  final static int ISC_FAMILY = 0x03;
  
  /**
   * String bitmask for the ISC product family. STR_ID = "ISC".
   */
  final static String STR_ISC_FAMILY = "ISC";  // ISC



  //*************************************************************************
  // READER PROTOCOL FRAME TYPES
  //*************************************************************************
  
  /**
   * Bitmask for the Standard Reader Protocol Frame (RPF).
   */
  final static int PRT_FRAME_STANDARD = 0x01;  // standard reader protocol frame
  /**
   * Bitmask for the Advanced Reader Protocol Frame (RPF).
   */
  final static int PRT_FRAME_ADVANCED = 0x02;  // advanced reader protocol frame



  //*************************************************************************
  // MEMORY TYPES (For table entry idBufferMemLoc_ID)
  //*************************************************************************
  
  /**
   * EEPROM data memory entry code.
   */
  final static int RFC_EEDATA_MEM  = 0x03;   // RFC_EEDATA_MEM       // EEPROM         Set data memory 3
  /**
   * RAM data memory entry code.
   */
  final static int RFC_RAMDATA_MEM = 0x04;   // RFC_RAMDATA_MEM      // RAM            Set data memory 4
  /**
   * C&C EEPROM data memory entry code.
   */
  final static int ACC_EEDATA_MEM  = 0x05;   // ACC_EEDATA_MEM       // C&C EEPROM     Set data memory 5
  /**
   * C&C RAM data memory entry code.
   */
  final static int CC_RAMDATA_MEM  = 0x06;   // CC_RAMDATA_MEM       // C&C RAM        Set data memory 6
  /**
   * Temporary reader table memory entry code.
   */
  final static int TMPDATA_MEM = 0x0A;       // TMPDATA_MEM          // TMPRAM         Set data memory 10

}
