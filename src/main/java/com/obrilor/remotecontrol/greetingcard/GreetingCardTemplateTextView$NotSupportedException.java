/*
 * Unchecked exception with an optional message that adds no behavior of its own.
 */
package com.obrilor.remotecontrol.greetingcard;

/**
 * 不支持异常
 * 
 */
public class GreetingCardTemplateTextView$NotSupportedException extends RuntimeException
{
  private static final long serialVersionUID = 1674773263868453754L;

  public GreetingCardTemplateTextView$NotSupportedException()
  {
  }

  public GreetingCardTemplateTextView$NotSupportedException(String message)
  {
    super(message);
  }
}
