package com.cylenor.net.messages;

import com.cylenor.types.DataIntValue;
import com.cylenor.types.DataLongValue;
import com.cylenor.types.FixedPoint;
import com.cylenor.types.ItemID;
import com.cylenor.types.ItemRank;
import com.cylenor.types.ItemSpecific;
import com.cylenor.types.UserID;
import com.cylenor.util.LoggerUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The message body is list of data fields sharing a tag in a particular namespace
 */
public class MessageBody implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int kMaxChildren = 32000;
	
	protected final Short m_Tag;         			// tag type of the message - for identifying it
	protected HashMap<Short, Object> m_Data = new HashMap<Short, Object>();   	// we track the tag and the object

    protected ArrayList<MessageBody> m_ChildrenInOrder;     // children - in same order as added
    protected HashMap<Short, MessageBody> m_Children;       // indexed via tag type 

    // set if no one is allowed to change this as they are sharing it
    protected boolean m_Immutable = false;
    
    protected MessageBody() {
    	m_Tag = 0;
    }
    
    /**
     * unpack a bunch of fields and children from a stream
     * @param dis stream to read from
     * @throws IOException
     */
    public MessageBody(DataInputStream dis) throws IOException {
    	m_Tag = dis.readShort();
    	boolean hasChildren = readData(dis);
    	if(hasChildren) {
    		readChildren(dis);
    	}
    }

    /**
     * read the children of this body (and their children) from a stream without recursing
     * @param dis stream to read from
     * @throws IOException
     */
    private void readChildren(DataInputStream dis) throws IOException {
    	ArrayDeque<MessageBody> parents = new ArrayDeque<MessageBody>();
    	ArrayDeque<Integer> remaining = new ArrayDeque<Integer>();
    	parents.push(this);
    	remaining.push((int)dis.readShort());
    	while(!parents.isEmpty()) {
    		int left = remaining.pop();
    		if(left <= 0) {
    			parents.pop();
    			continue;
    		}
    		remaining.push(left - 1);
    		MessageBody child = new MessageBody(dis.readShort());
    		boolean childHasChildren = child.readData(dis);
    		parents.peek().addChild(child);
    		if(childHasChildren) {
    			parents.push(child);
    			remaining.push((int)dis.readShort());
    		}
    	}
    }

    private static int readArrayLength(DataInputStream dis, short tag) throws IOException {
    	int len = dis.readInt();
    	if(len < 0) {
    		throw new IOException("Invalid array length " + len + " when reading tag " + tag);
    	}
    	return len;
    }

    /**
     * read the data fields of this body from a stream
     * @param dis stream to read from
     * @return true if children follow the data
     * @throws IOException
     */
    private boolean readData(DataInputStream dis) throws IOException {
    	short nData = dis.readShort();
    	boolean hasChildren = false;
    	if(nData <= 0) {
    		hasChildren = true;
    	}
    	nData = (short)Math.abs(nData);
    	for(int i=0;i<nData;i++) {
    		// read the tag
    		short tag = dis.readShort();
    		short type = (short)(tag >> 10);		// shift top bits
    		tag &= 0x3ff;
    		BitConverters.ObjectType objectType = BitConverters.ObjectType.fromBinary(type);
    		if(objectType == null) {
    			// something is very wrong
    			IOException wrongType = new IOException("Unrecognized type " + type + " when reading tag " + tag);
    			wrongType.printStackTrace();
    			throw wrongType;
    		}
    		Object data = null;
    		switch(objectType) {
    			case BYTE: data = dis.readByte();
    				break;
    			case SHORT: data = dis.readShort();
    				break;
    			case INTEGER: data = dis.readInt();
    				break;
    			case BOOLEAN: data = dis.readBoolean();
    				break;
				case FLOAT:
					data = dis.readFloat();
					break;
    			case STRING: data = dis.readUTF();
    				break;
    			case BYTE_ARRAY: {
    				int len = readArrayLength(dis, tag);
    				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    				for(int j=0;j<len;j++) {
    					bytes.write(dis.readByte());
    				}
    				data = bytes.toByteArray();
    			} break;
    			case SHORT_ARRAY: {
    				int len = readArrayLength(dis, tag);
    				ArrayList<Short> values = new ArrayList<Short>();
    				for(int j=0;j<len;j++) {
    					values.add(dis.readShort());
    				}
    				short [] array = new short[values.size()];
    				for(int j=0;j<array.length;j++) {
    					array[j] = values.get(j);
    				}
    				data = array; 
    				} break;
    			case INTEGER_ARRAY: {
    				int len = readArrayLength(dis, tag);
    				ArrayList<Integer> values = new ArrayList<Integer>();
    				for(int j=0;j<len;j++) {
    					values.add(dis.readInt());
    				}
    				int [] array = new int[values.size()];
    				for(int j=0;j<array.length;j++) {
    					array[j] = values.get(j);
    				}
    				data = array; 
    				} break;
    			case BOOLEAN_ARRAY: {
    				int len = readArrayLength(dis, tag);
    				ArrayList<Boolean> values = new ArrayList<Boolean>();
    				for(int j=0;j<len;j++) {
    					values.add(dis.readBoolean());
    				}
    				boolean [] array = new boolean[values.size()];
    				for(int j=0;j<array.length;j++) {
    					array[j] = values.get(j);
    				}
    				data = array; 
    			} break;
    			case FIXED_POINT: {
    				FixedPoint.ScaleFactor scaleFactor = new FixedPoint.ScaleFactor(dis.readInt());
    				int value = dis.readInt();
    				data = FixedPoint.mk(value, scaleFactor);
    			} break;
    			case STRING_ARRAY: {
    				int len = readArrayLength(dis, tag);
    				ArrayList<String> values = new ArrayList<String>();
    				for(int j=0;j<len;j++) {
    					values.add(dis.readUTF());
    				}
    				data = values.toArray(new String[values.size()]);
    			} break;
    			case LONG: {
    				long lower = dis.readInt();
    				long upper = dis.readInt();
    				long value = (upper<<32) + (0xFFFFFFFFL & lower);
    				data = new Long(value);
    			} break;
    			case NULL:
    				 break;
    			default: {
    				IOException wrongType = new IOException("Unrecognized type " + objectType + " in read switch statement");
        			wrongType.printStackTrace();
        			throw wrongType;    				
    			}
    		}
    		m_Data.put(tag, data);
    	}
    	return hasChildren;
    }
    
    public MessageBody(Short tag) {
		m_Tag = tag;
	}
    
	public Short getTag() {
		return m_Tag;
	}
	
	public boolean isTag(Short tag) {
		return m_Tag.equals(tag);
	}
	
	// returns a copy of the object used for this body
	// - primitives are passed by value
	// - most objects are passed by reference
	// - if the object is an array we return a new copy so it is safely protected 
	protected Object makeCopy(Object obj) {
		BitConverters.ObjectType type = BitConverters.ObjectType.fromObject(obj);
		switch(type) {
			case BYTE:
			case SHORT:
			case INTEGER:
			case BOOLEAN:
			case FLOAT:
			case STRING:
			case FIXED_POINT:
			case LONG:
			case NULL:
				// just pass reference
				break;			
			case BYTE_ARRAY:
				obj = ((byte[])obj).clone();
				break;
			case SHORT_ARRAY:
				obj = ((short[])obj).clone();
				break;
			case INTEGER_ARRAY:
				obj = ((int[])obj).clone();
				break;
			case BOOLEAN_ARRAY:
				obj = ((boolean[])obj).clone();
				break;
			case STRING_ARRAY:
				obj = ((String[])obj).clone();
				break;
			default: {
				// unknown type
				obj = null;
			} break;
		} 
		return obj;
	}
	
	/**
	 * Perform a basic structural copy (address value or reference but build new basic data structures)
	 * @return the copy
	 */
	public MessageBody makeCopy() {
		return makeCopy(m_Tag, false, true);
	}
	
	/**
	 * Perform a basic structural copy (address value or reference but build new basic data structures)
 	 * @param newTag tag for top message body
	 * @return the copy
	 */
	public MessageBody makeCopy(short newTag) {
		return makeCopy(newTag, false, true);
	}
	
	/**
	 * Perform a basic structural copy (address value or reference but build new basic data structures)
	 * @param newTag tag for top message body
	 * @param dupData if true then deep copy the data as well (might be expensive)
	 * @param recurse duplicate the children
	 * @return the copy
	 */
	public MessageBody makeCopy(short newTag, boolean dupData, boolean recurse) {
		MessageBody copy = new MessageBody(newTag);
		// pass the data
		for(Map.Entry<Short, Object> entry : m_Data.entrySet()) {
			Short key = entry.getKey();
			Object data = entry.getValue();
			if(dupData) {
				data = makeCopy(data);
			}
			copy.m_Data.put(key, data);
		}
		// recurse with children
		if(recurse && m_ChildrenInOrder != null) {
			for(MessageBody child : m_ChildrenInOrder) {
				MessageBody copyChild = child.makeCopy(child.m_Tag, dupData, recurse);
				copy.addChild(copyChild);
			}
		}
		return copy;
	}
	
	/**
	 * Perform safe comparison of entire message
	 * @param other
	 * @return true if equal
	 */
	public boolean equalsMessage(MessageBody other) {
		boolean result = true;
		if(m_Data.size() != other.m_Data.size() || this.getNumberChildren() != other.getNumberChildren()) {
			result = false;
		} else {
			// walk through data and child
			for(Map.Entry<Short, Object> entry : m_Data.entrySet()) {
				result = Objects.deepEquals(entry.getValue(), other.getObject(entry.getKey()));
				if(!result) {
					return false;
				}
			}
			if(m_ChildrenInOrder != null) {
				// walk through children
				int idx = 0;
				for(MessageBody child : m_ChildrenInOrder) {
					 result = child.equalsMessage(other.getChildByIndex(idx));
					 if(!result) {
						 break;
					 }
					 idx++;
				}
			}
		}
		return result;
	}
	
	/**
	 * Write the body to a stream
	 * @param dos
	 * @throws IOException
	 */
	public void writeToStream(DataOutputStream dos) throws IOException {
		dos.writeShort(m_Tag);
		short nData = (short)m_Data.size();
		if(m_ChildrenInOrder != null && m_ChildrenInOrder.size() > 0) {
			nData = (short)-nData;		// note mark data and children
		}
		dos.writeShort(nData);
		for(Map.Entry<Short, Object> entry : m_Data.entrySet()) {
			Short tag = entry.getKey();
			Object o = entry.getValue();
			BitConverters.ObjectType type = BitConverters.ObjectType.fromObject(o);
			if(type == null) {
				throw new IllegalStateException("Trying to encode an unknown type " + o);
			}
			// pack Tag and type together
			tag = (short)(tag | type.getBinary() << 10);
			dos.writeShort(tag);
			switch(type) {
    			case BYTE:
    				dos.writeByte((byte)o);
    				break;
    			case SHORT:
    				dos.writeShort((short)o);
    				break;
    			case INTEGER:
    				dos.writeInt((int)o);
    				break;
    			case BOOLEAN: 
    				dos.writeBoolean((boolean)o);
    				break;
				case FLOAT:
					dos.writeFloat((float) o);
					break;
    			case STRING: 
    				dos.writeUTF((String)o);
    				break;
    			case BYTE_ARRAY:
    				byte [] byteArray = (byte[])o;
    				dos.writeInt(byteArray.length);
    				for(byte val : byteArray) {
    					dos.writeByte(val);
    				}
    				break;
    			case SHORT_ARRAY:
    				short [] shortArray = (short[])o;
    				dos.writeInt(shortArray.length);
    				for(short val : shortArray) {
    					dos.writeShort(val);
    				}
    				break;
    			case INTEGER_ARRAY:
    				int [] intArray = (int[])o;
    				dos.writeInt(intArray.length);
    				for(int val : intArray) {
    					dos.writeInt(val);
    				}
    				break;
    			case BOOLEAN_ARRAY:
    				boolean [] booleanArray = (boolean[])o;
    				dos.writeInt(booleanArray.length);
    				for(boolean val : booleanArray) {
    					dos.writeBoolean(val);
    				}
    			break;
    			case FIXED_POINT: {
    				FixedPoint fp = (FixedPoint)o;
    				dos.writeInt(fp.getScaleFactor().getScale());		// scale factor
    				dos.writeInt(fp.getFixedPointValue());		// value
    			} break;
    			case STRING_ARRAY:
    				String [] stringArray = (String[])o;
    				dos.writeInt(stringArray.length);
    				for(String val : stringArray) {
    					dos.writeUTF(val);
    				}
    				break;    			
    			case LONG: {
    				long value = ((Long)o).longValue();
    				int lower = (int)(0xFFFFFFFF & value);
    				int upper = (int)(value >>> 32);
    				dos.writeInt(lower);
    				dos.writeInt(upper);
    			} break;
    			case NULL:
    				// NOOP
    				break;
    			default: {
    				IOException wrongType = new IOException("Unrecognized type " + type + " in write switch statement");
        			wrongType.printStackTrace();
        			throw wrongType;    				
    			}
			}
		}
		
		// now for the children
		if(m_ChildrenInOrder != null) {
			int nChildren = m_ChildrenInOrder.size();
			if(nChildren > kMaxChildren) {
				nChildren = kMaxChildren;
				LoggerUtils.getLogger(MessageBody.class).error("Tried to send a message " + m_Tag + " with " + m_ChildrenInOrder.size() + " children - which is over a short size");
			}
			dos.writeShort((short)nChildren);
			for(int i=0;i<nChildren;i++) {
				MessageBody child = m_ChildrenInOrder.get(i);
				child.writeToStream(dos);
			}			
		} else if(nData == 0) {
			// no children so force return of a zero so we can close properly
			dos.writeShort(0);
		}
	}
		
	/**
	 *  Trying out the convention that we only need to enforce immutability when write access is provided.
	 */
	public void makeImmutable() {
		m_Immutable = true;
		
		// repeat to all children
		if(m_ChildrenInOrder != null) {
			for(MessageBody child : m_ChildrenInOrder) {
				child.makeImmutable();
			}
		}
	}
	
	/**
	 * @see makeImmutable()
	 */
	public boolean isImmutable() {
		return m_Immutable;
	}

	// #### add fields back to object

	public void addShort(Short tag, short value) {
		assert(!m_Immutable);
		m_Data.put(tag, value);
	}

	public void addShort(Short tag, int value) {
		assert(!m_Immutable);
		if(value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
			throw new IllegalStateException("addShort for tag " + tag + " out of range value " + value);
		}
		m_Data.put(tag, (short)value);
	}
	
	public void addInt(Short tag, int value) {
		assert(!m_Immutable);
		m_Data.put(tag, value);
	}

	public void addInt(Short tag, DataIntValue value) {
		addInt(tag, value.v());
	}
	
	public void addBoolean(Short tag, boolean value) {
		assert(!m_Immutable);
		m_Data.put(tag, value);
	}
	
	public void addFloat(Short tag, float value) {
		assert(!m_Immutable);
		m_Data.put(tag, value);
	}
	
	public void addString(Short tag, String value) {
		assert(!m_Immutable);
		assert(value != null);
		m_Data.put(tag, value);
	}
	
	public void addLong(Short tag, long value) {
		assert(!m_Immutable);
		m_Data.put(tag, value);
	}

	public void addLong(Short tag, DataLongValue value) {
		addLong(tag, value.v());
	}

	public void addLong(Short tag, Timestamp value) {
		addLong(tag, value.getTime());
	}
	
	public void addLong(Short tag, Date value) {
		addLong(tag, value.getTime());
	}
		
	public void addByteArray(Short tag, byte[] value) {
		assert(!m_Immutable);
		m_Data.put(tag, value);
	}
	
	public void addFixedPoint(Short tag, FixedPoint fp) {
		assert(!m_Immutable);
		m_Data.put(tag, fp);
	}
	
	public void addObject(Short tag, Object value) {
		assert(!m_Immutable);
		m_Data.put(tag, value);
	}

	public Object removeTag(Short tag) {
		assert(!m_Immutable);
		return m_Data.remove(tag);
	}
	
	public void addSQLType(Short key, int sqlType, Object value) {
		assert(!m_Immutable);
		assert(value == null || BitConverters.ObjectType.fromObject(value) != null);
		m_Data.put(key, value);
	}
	
	/**
	 * Just add the type directly
	 * @param tag
	 * @param value - must be a primitive type but can be a null
	 */
	public void addJavaType(Short tag, Object value) {
		// check type is primitive
		BitConverters.ObjectType objectType = BitConverters.ObjectType.fromObject(value);
		if(value != null && objectType == null) {
			throw new IllegalArgumentException("Type of object " + value + " isn't a primitive type.");
		}
		m_Data.put(tag, value);
	}
	
	// #### code to deal with children
	
	public MessageBody createChild(Short tag) {
		MessageBody child = new MessageBody(tag);
		addChild(child);
		return child;
	}
	
	public void addChild(MessageBody child) {
		assert(!m_Immutable);
		Short tag = child.getTag();
		if(m_Children == null) {
			m_Children = new HashMap<Short, MessageBody>();
		}
		if(m_ChildrenInOrder == null) {
			m_ChildrenInOrder = new ArrayList<MessageBody>();
		}
		m_Children.put(tag, child);
		m_ChildrenInOrder.add(child);
	}
	
	public void addAllChildren(MessageBody sourceMsg) {
		for(MessageBody child : sourceMsg.getAllChildren()) {
			addChild(child);
		}
	}
	
	// #### code to get fields from object
	public boolean childHasTag(Short tag) {
		return m_Data.get(tag) != null;
	}
	
	/** @deprecated since name of function incorrectly suggests operates on the top-level, use childHasTag instead */
	@Deprecated
	// this is very confusing - the tag should be local to the message body 
	public boolean hasTag(Short tag) {
		return childHasTag(tag);						
	}
	
	public Integer getInt(Short tag) {
		return (Integer)m_Data.get(tag);
	}

	public Long getLong(Short tag) {
		return (Long)m_Data.get(tag);
	}

	public Short getShort(Short tag) {
		return (Short)m_Data.get(tag);
	}
	
	public Boolean getBoolean(Short tag) {
		return (Boolean)m_Data.get(tag);
	}

	public Float getFloat(Short tag) {
		return (Float)m_Data.get(tag);
	}

	public String getString(Short tag) {
		return (String)m_Data.get(tag);
	}

	public byte[] getByteArray(Short tag) {
		return (byte[])m_Data.get(tag);
	}

	public Integer getInteger(Short tag) {
		return (Integer)m_Data.get(tag);
	}

	public FixedPoint getFixedPoint(Short tag) {
		return (FixedPoint)m_Data.get(tag);
	}
	
    public UserID getUserID(Short tag) {
        return UserID.mk(getInt(tag));
    }
    
    public UserID getUserIDCanBeNull(Short tag) {
    	Integer id = getInteger(tag);
    	return id == null ? null : UserID.mk(id.intValue());
    }

    public Object getObject(Short tag) {
    	return m_Data.get(tag);
    }
    
    public ItemID getItemID(Short tagForItemID) {
        return ItemID.mk(getInt(tagForItemID));
    }
    
    public ItemRank getItemRank(Short tagForRank) {
        return ItemRank.mk(getInt(tagForRank));
    }
    
    public ItemSpecific getItemSpecific(Short tagForItemID, Short tagForRank) {
    	return ItemSpecific.mk(getItemRank(tagForRank), getItemID(tagForItemID));
    }

    public MessageBody getChildByTag(Short tag) {
    	if(m_Children == null) {
    		throw new NullPointerException();
    	}
    	return m_Children.get(tag);
    }
    
    public MessageBody getChildByTagIfExists(Short tag) {
    	if(m_Children == null) {
    		return null;
    	}
    	return m_Children.get(tag);
    }

    public MessageBody getChildByIndex(int idx) {
    	return m_ChildrenInOrder == null ? null : m_ChildrenInOrder.get(idx);
	}
    
    public int getNumberChildren() {
    	return m_ChildrenInOrder == null ? 0 : m_ChildrenInOrder.size();
	}

    public List<MessageBody> getAllChildren() {
    	return m_ChildrenInOrder == null ? Collections.emptyList() : m_ChildrenInOrder;
	}

    public HashMap<Short, Object> getFieldMap() {
    	return m_Data;
    }

	@Override
	public String toString() {
		return getSummary();
	}

	public String getFullString() {
		return getFullString(false, false, 2);
	}
	
	public String getFullString(boolean includeTypes, boolean addNewLines, int nLevels) {
		return getFullStringInternal(includeTypes, addNewLines, 0, 0, nLevels);
	}
	
	/**
	 * return a string with major details on all children
	 */
	private String getFullStringInternal(boolean includeTypes, boolean addNewLines, int nChild, int level, int levelsLeft) {
		StringBuffer buf = new StringBuffer();
		if(nChild > 0) {
			if(addNewLines) {
				for(int i=0;i<level;i++) { buf.append("  "); }
			}
			buf.append("[Child " + level + "-" + nChild + " ");
		}
		if(level == 0) {
			buf.append(MsgTag.getTagName(m_Tag) + " or " + Tag.getTagName(m_Tag));
		} else {
			buf.append(Tag.getTagName(m_Tag));
		}
		buf.append(" Data {");
		boolean first = true;
		if(m_Data != null) {
			for(Map.Entry<Short, Object> entry : m_Data.entrySet()) {
				if(!first) buf.append(", ");
				buf.append(Tag.getTagName(entry.getKey()));
				buf.append("="); buf.append(entry.getValue());
				if(includeTypes && entry.getValue() != null) {
					buf.append(" [" + entry.getValue().getClass() + "]");
				}
				first = false;
			}
		}
		buf.append("}");
		if(m_ChildrenInOrder != null && levelsLeft > 0) {
			buf.append(" Children ");
			if(addNewLines) buf.append("\n");
			int childNumber = 0;
			for(MessageBody child : m_ChildrenInOrder) {
				childNumber++;
				buf.append(child.getFullStringInternal(includeTypes, addNewLines, childNumber, level+1,levelsLeft-1));
			}
		} else {
			buf.append(" no children");
		}
		if(nChild > 0) {
			buf.append("]");
			if(addNewLines) { buf.append("\n"); }
		}
		return buf.toString();
	}

	public String getSummary() {
		StringBuffer buf = new StringBuffer();
		buf.append("Tag ");
		buf.append(m_Tag);
		buf.append(" Children ");
		buf.append(this.getNumberChildren());
		buf.append(" Data ");
		buf.append(m_Data);
		return buf.toString();
	}

}
