package com.ralmetia.proto.header;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class PageHeader extends GeneratedMessageLite<PageHeader, PageHeader.Builder> implements
    MessageLiteOrBuilder {
  private PageHeader() {
  }
  
  public enum ContextType
      implements Internal.EnumLite {
    /**
     * <code>USER = 0;</code>
     */
    USER(0),
    /**
     * <code>LOAN = 1;</code>
     */
    LOAN(1),
    /**
     * <code>LOAN_APP = 2;</code>
     */
    LOAN_APP(2),
    UNRECOGNIZED(-1),
    ;
  
    /**
     * <code>USER = 0;</code>
     */
    public static final int USER_VALUE = 0;
    /**
     * <code>LOAN = 1;</code>
     */
    public static final int LOAN_VALUE = 1;
    /**
     * <code>LOAN_APP = 2;</code>
     */
    public static final int LOAN_APP_VALUE = 2;
  
  
    @Override
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }
  
    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static ContextType forNumber(int value) {
      switch (value) {
        case 0: return USER;
        case 1: return LOAN;
        case 2: return LOAN_APP;
        default: return null;
      }
    }
  
    private static final Internal.EnumLiteMap<
        ContextType> internalValueMap =
          new Internal.EnumLiteMap<ContextType>() {
            @Override
            public ContextType findValueByNumber(int number) {
              return ContextType.forNumber(number);
            }
          };
  
    private final int value;
  
    private ContextType(int value) {
      this.value = value;
    }
  }
  
  public static final int TITLE_FIELD_NUMBER = 1;
  private java.lang.String title_ = "";
  /**
   * <code>string title = 1;</code>
   * @return The title.
   */
  public java.lang.String getTitle() {
    return title_;
  }
  private void setTitle(
      java.lang.String value) {
    Objects.requireNonNull(value);
    title_ = value;
  }
  
  public static final int SUBTITLE_FIELD_NUMBER = 2;
  private java.lang.String subtitle_ = "";
  /**
   * <code>string subtitle = 2;</code>
   * @return The subtitle.
   */
  public java.lang.String getSubtitle() {
    return subtitle_;
  }
  private void setSubtitle(
      java.lang.String value) {
    Objects.requireNonNull(value);
    subtitle_ = value;
  }
  
  public static final int GUID_FIELD_NUMBER = 3;
  private java.lang.String guid_ = "";
  /**
   * <code>string guid = 3;</code>
   * @return The guid.
   */
  public java.lang.String getGuid() {
    return guid_;
  }
  private void setGuid(
      java.lang.String value) {
    Objects.requireNonNull(value);
    guid_ = value;
  }
  
  public static final int CONTEXT_TYPE_FIELD_NUMBER = 4;
  private int contextType_;
  /**
   * <code>ContextType context_type = 4;</code>
   * @return The contextType.
   */
  public ContextType getContextType() {
    ContextType result = ContextType.forNumber(contextType_);
    return result == null ? ContextType.UNRECOGNIZED : result;
  }
  private void setContextType(ContextType value) {
    Objects.requireNonNull(value);
    contextType_ = value.getNumber();
  }
  
  public static final int SHOW_SWITCH_LOAN_FIELD_NUMBER = 5;
  private boolean showSwitchLoan_;
  /**
   * <code>bool show_switch_loan = 5;</code>
   * @return The showSwitchLoan.
   */
  public boolean getShowSwitchLoan() {
    return showSwitchLoan_;
  }
  private void setShowSwitchLoan(boolean value) {
    showSwitchLoan_ = value;
  }
  
  @java.lang.Override
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PageHeader();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "title_",
            "subtitle_",
            "guid_",
            "contextType_",
            "showSwitchLoan_",
          };
          String info = "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\f\u0005\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<PageHeader> parser = PARSER;
        if (parser == null) {
          synchronized (PageHeader.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<PageHeader>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }
  
  
  private static final PageHeader DEFAULT_INSTANCE;
  static {
    PageHeader defaultInstance = new PageHeader();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      PageHeader.class, defaultInstance);
  }
  
  public static PageHeader getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
  
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  
  private static volatile Parser<PageHeader> PARSER;
  
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        PageHeader, Builder> implements
      MessageLiteOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  
  
    /**
     * <code>string title = 1;</code>
     * @param value The title to set.
     * @return This builder for chaining.
     */
    public Builder setTitle(
        java.lang.String value) {
      copyOnWrite();
      ((PageHeader) instance).setTitle(value);
      return this;
    }
  
    /**
     * <code>string subtitle = 2;</code>
     * @param value The subtitle to set.
     * @return This builder for chaining.
     */
    public Builder setSubtitle(
        java.lang.String value) {
      copyOnWrite();
      ((PageHeader) instance).setSubtitle(value);
      return this;
    }
  
    /**
     * <code>string guid = 3;</code>
     * @param value The guid to set.
     * @return This builder for chaining.
     */
    public Builder setGuid(
        java.lang.String value) {
      copyOnWrite();
      ((PageHeader) instance).setGuid(value);
      return this;
    }
  
    /**
     * <code>ContextType context_type = 4;</code>
     * @param value The contextType to set.
     * @return This builder for chaining.
     */
    public Builder setContextType(ContextType value) {
      copyOnWrite();
      ((PageHeader) instance).setContextType(value);
      return this;
    }
  
    /**
     * <code>bool show_switch_loan = 5;</code>
     * @param value The showSwitchLoan to set.
     * @return This builder for chaining.
     */
    public Builder setShowSwitchLoan(boolean value) {
      copyOnWrite();
      ((PageHeader) instance).setShowSwitchLoan(value);
      return this;
    }
  }
  public static PageHeader parseFrom(
      InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
}
