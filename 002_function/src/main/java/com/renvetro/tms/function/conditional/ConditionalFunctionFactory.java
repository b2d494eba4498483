/*
 * Keeps one registry that maps each conditional function id to a single shared instance. The
 * static initializer fills it once, when the class first loads. Callers look functions up by enum
 * constant or by that constant's name, or list all of them or those of one group. Every lookup and
 * listing reads the same map, and nothing here writes to it after initialization. Listings are
 * copied into fresh lists, so callers can change the returned collection without touching the
 * registry.
 */
package com.renvetro.tms.function.conditional;

import com.renvetro.tms.function.FunctionNotFoundExceoption;
import com.renvetro.tms.function.conditional.booleans.BooleanIsFalse;
import com.renvetro.tms.function.conditional.booleans.BooleanIsNotValid;
import com.renvetro.tms.function.conditional.booleans.BooleanIsTrue;
import com.renvetro.tms.function.conditional.booleans.BooleanIsValid;
import com.renvetro.tms.function.conditional.collections.CollectionContains;
import com.renvetro.tms.function.conditional.collections.CollectionDoesNotContain;
import com.renvetro.tms.function.conditional.collections.CollectionIsEmpty;
import com.renvetro.tms.function.conditional.collections.CollectionIsNotEmpty;
import com.renvetro.tms.function.conditional.date.DateIsBeginningOfQ1;
import com.renvetro.tms.function.conditional.date.DateIsBeginningOfQ2;
import com.renvetro.tms.function.conditional.date.DateIsBeginningOfQ3;
import com.renvetro.tms.function.conditional.date.DateIsBeginningOfQ4;
import com.renvetro.tms.function.conditional.date.DateIsBeginningOfTheMonth;
import com.renvetro.tms.function.conditional.date.DateIsBeginningOfTheYear;
import com.renvetro.tms.function.conditional.date.DateIsDayOfTheWeek;
import com.renvetro.tms.function.conditional.date.DateIsEarlierOrEqualTo;
import com.renvetro.tms.function.conditional.date.DateIsEarlierThan;
import com.renvetro.tms.function.conditional.date.DateIsEndOfQ1;
import com.renvetro.tms.function.conditional.date.DateIsEndOfQ2;
import com.renvetro.tms.function.conditional.date.DateIsEndOfQ3;
import com.renvetro.tms.function.conditional.date.DateIsEndOfQ4;
import com.renvetro.tms.function.conditional.date.DateIsEndOfTheMonth;
import com.renvetro.tms.function.conditional.date.DateIsEndOfTheYear;
import com.renvetro.tms.function.conditional.date.DateIsEqualTo;
import com.renvetro.tms.function.conditional.date.DateIsIn;
import com.renvetro.tms.function.conditional.date.DateIsInQ1;
import com.renvetro.tms.function.conditional.date.DateIsInQ2;
import com.renvetro.tms.function.conditional.date.DateIsInQ3;
import com.renvetro.tms.function.conditional.date.DateIsInQ4;
import com.renvetro.tms.function.conditional.date.DateIsInRange;
import com.renvetro.tms.function.conditional.date.DateIsLaterOrEqualTo;
import com.renvetro.tms.function.conditional.date.DateIsLaterThan;
import com.renvetro.tms.function.conditional.date.DateIsLeapYear;
import com.renvetro.tms.function.conditional.date.DateIsMonthOf;
import com.renvetro.tms.function.conditional.date.DateIsNotBeginningOfTheMonth;
import com.renvetro.tms.function.conditional.date.DateIsNotBeginningOfTheYear;
import com.renvetro.tms.function.conditional.date.DateIsNotDayOfTheWeek;
import com.renvetro.tms.function.conditional.date.DateIsNotEndOfTheMonth;
import com.renvetro.tms.function.conditional.date.DateIsNotEndOfTheYear;
import com.renvetro.tms.function.conditional.date.DateIsNotEqualTo;
import com.renvetro.tms.function.conditional.date.DateIsNotIn;
import com.renvetro.tms.function.conditional.date.DateIsNotInRange;
import com.renvetro.tms.function.conditional.date.DateIsNotLeapYear;
import com.renvetro.tms.function.conditional.date.DateIsNotMonthOf;
import com.renvetro.tms.function.conditional.date.DateIsNotValid;
import com.renvetro.tms.function.conditional.date.DateIsValid;
import com.renvetro.tms.function.conditional.date.DateIsWeekday;
import com.renvetro.tms.function.conditional.date.DateIsWeekend;
import com.renvetro.tms.function.conditional.generic.GenericIsNotPopulated;
import com.renvetro.tms.function.conditional.generic.GenericIsPopulated;
import com.renvetro.tms.function.conditional.number.NumberIsEqualTo;
import com.renvetro.tms.function.conditional.number.NumberIsEven;
import com.renvetro.tms.function.conditional.number.NumberIsGreaterOrEqualTo;
import com.renvetro.tms.function.conditional.number.NumberIsGreaterThan;
import com.renvetro.tms.function.conditional.number.NumberIsIn;
import com.renvetro.tms.function.conditional.number.NumberIsInRange;
import com.renvetro.tms.function.conditional.number.NumberIsMultipleOf;
import com.renvetro.tms.function.conditional.number.NumberIsNegative;
import com.renvetro.tms.function.conditional.number.NumberIsNeutral;
import com.renvetro.tms.function.conditional.number.NumberIsNotEqualTo;
import com.renvetro.tms.function.conditional.number.NumberIsNotIn;
import com.renvetro.tms.function.conditional.number.NumberIsNotMultipleOf;
import com.renvetro.tms.function.conditional.number.NumberIsNotPrime;
import com.renvetro.tms.function.conditional.number.NumberIsNotValid;
import com.renvetro.tms.function.conditional.number.NumberIsOdd;
import com.renvetro.tms.function.conditional.number.NumberIsOutOfRange;
import com.renvetro.tms.function.conditional.number.NumberIsPositive;
import com.renvetro.tms.function.conditional.number.NumberIsPrime;
import com.renvetro.tms.function.conditional.number.NumberIsSmallerOrEqualTo;
import com.renvetro.tms.function.conditional.number.NumberIsSmallerThan;
import com.renvetro.tms.function.conditional.number.NumberIsValid;
import com.renvetro.tms.function.conditional.string.StringContains;
import com.renvetro.tms.function.conditional.string.StringDoesNotContain;
import com.renvetro.tms.function.conditional.string.StringDoesNotEndWith;
import com.renvetro.tms.function.conditional.string.StringDoesNotStartWith;
import com.renvetro.tms.function.conditional.string.StringEndsWith;
import com.renvetro.tms.function.conditional.string.StringIsAlphabeticallyAfter;
import com.renvetro.tms.function.conditional.string.StringIsAlphabeticallyBefore;
import com.renvetro.tms.function.conditional.string.StringIsEqualTo;
import com.renvetro.tms.function.conditional.string.StringIsIn;
import com.renvetro.tms.function.conditional.string.StringIsNotEqualTo;
import com.renvetro.tms.function.conditional.string.StringIsNotIn;
import com.renvetro.tms.function.conditional.string.StringRangeIsEqualsTo;
import com.renvetro.tms.function.conditional.string.StringRangeIsNotEqualTo;
import com.renvetro.tms.function.conditional.string.StringStartsWith;
import com.renvetro.tms.function.conditional.string.StringSubstringAfterEqualsTo;
import com.renvetro.tms.function.conditional.string.StringSubstringAfterIsNotEqualsTo;
import com.renvetro.tms.function.conditional.string.StringSubstringBeforeEqualsTo;
import com.renvetro.tms.function.conditional.string.StringSubstringBeforeIsNotEqualsTo;
import com.renvetro.tms.function.shared.FunctionGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * All members are static, so every caller in the program shares this one registry.
 */
public class ConditionalFunctionFactory {

  /**
   * Keyed by each function's own getFunctionId result and holding one instance per id. Being a
   * HashMap, it gives no defined iteration order, so listings do not follow registration order.
   */
  private static HashMap<ConditionalFunctionEnumeration, IConditionalFunction> functions;
  
  static {
    
    // The map must exist before the register calls below run, because register writes straight
    // into this field and would fail on a null map.
    functions = new HashMap<ConditionalFunctionEnumeration, IConditionalFunction>();
    
    // register all functions here
    
    register(new StringIsEqualTo());
    // Registration order does not affect lookups. It matters only if two instances report the same
    // id: the later put then replaces the earlier one, and only the later instance is ever
    // returned.
    register(new StringIsNotEqualTo());
    register(new StringStartsWith());
    register(new StringDoesNotStartWith());
    register(new StringEndsWith());
    register(new StringDoesNotEndWith());
    register(new StringContains());
    register(new StringDoesNotContain());
    register(new StringIsAlphabeticallyBefore());
    register(new StringIsAlphabeticallyAfter());
    register(new StringIsIn());
    register(new StringIsNotIn());
    register(new StringRangeIsEqualsTo());
    register(new StringRangeIsNotEqualTo());
    register(new StringSubstringBeforeEqualsTo());
    register(new StringSubstringBeforeIsNotEqualsTo());
    register(new StringSubstringAfterEqualsTo());
    register(new StringSubstringAfterIsNotEqualsTo());
    // Each line creates exactly one instance, and that same object is returned to every caller
    // that looks it up.
    register(new GenericIsPopulated());
    register(new GenericIsNotPopulated());
    register(new NumberIsEqualTo());
    register(new NumberIsNotEqualTo());
    register(new NumberIsEven());
    register(new NumberIsOdd());
    register(new NumberIsGreaterOrEqualTo());
    register(new NumberIsGreaterThan());
    register(new NumberIsSmallerOrEqualTo());
    register(new NumberIsSmallerThan());
    register(new NumberIsInRange());
    register(new NumberIsOutOfRange());
    register(new NumberIsMultipleOf());
    register(new NumberIsNotMultipleOf());
    register(new NumberIsPositive());
    register(new NumberIsNegative());
    register(new NumberIsNeutral());
    register(new NumberIsPrime());
    register(new NumberIsNotPrime());
    register(new NumberIsIn());
    register(new NumberIsNotIn());
    register(new NumberIsValid());
    register(new NumberIsNotValid());
    register(new DateIsBeginningOfQ1());
    register(new DateIsBeginningOfQ2());
    register(new DateIsBeginningOfQ3());
    register(new DateIsBeginningOfQ4());
    register(new DateIsBeginningOfTheMonth());
    register(new DateIsBeginningOfTheYear());
    register(new DateIsDayOfTheWeek());
    register(new DateIsEarlierOrEqualTo());
    register(new DateIsEarlierThan());
    register(new DateIsEndOfQ1());
    register(new DateIsEndOfQ2());
    register(new DateIsEndOfQ3());
    register(new DateIsEndOfQ4());
    register(new DateIsEndOfTheMonth());
    register(new DateIsEndOfTheYear());
    register(new DateIsEqualTo());
    register(new DateIsInQ1());
    register(new DateIsInQ2());
    register(new DateIsInQ3());
    register(new DateIsInQ4());
    register(new DateIsInRange());
    register(new DateIsLaterOrEqualTo());
    register(new DateIsLaterThan());
    register(new DateIsLeapYear());
    register(new DateIsMonthOf());
    register(new DateIsNotBeginningOfTheMonth());
    register(new DateIsNotBeginningOfTheYear());
    register(new DateIsNotDayOfTheWeek());
    register(new DateIsNotEndOfTheMonth());
    register(new DateIsNotEndOfTheYear());
    register(new DateIsNotEqualTo());
    register(new DateIsNotInRange());
    register(new DateIsNotLeapYear());
    register(new DateIsNotMonthOf());
    register(new DateIsWeekday());
    register(new DateIsWeekend());
    register(new DateIsIn());
    register(new DateIsNotIn());
    register(new DateIsValid());
    register(new DateIsNotValid());
    register(new BooleanIsTrue());
    register(new BooleanIsFalse());
    register(new BooleanIsValid());
    register(new BooleanIsNotValid());
    register(new CollectionIsEmpty());
    register(new CollectionIsNotEmpty());
    register(new CollectionContains());
    // An enum constant with no register line here cannot be resolved, and both lookups throw
    // FunctionNotFoundExceoption for it.
    register(new CollectionDoesNotContain());
  }
  
  /**
   * The key comes from the function itself rather than from the caller, so a key can never
   * disagree with the id of the instance it points to.
   */
  private static void register(IConditionalFunction function) {
    functions.put(function.getFunctionId(), function);
  }
  
  /**
   * The text must be the exact name of a ConditionalFunctionEnumeration constant, case included,
   * so a lower-case spelling of a valid name does not match.
   */
  public static IConditionalFunction getConditionalFunction(String id) {
    // Enum.valueOf throws IllegalArgumentException for a name with no matching constant and
    // NullPointerException for a null id. Such calls never reach the FunctionNotFoundExceoption
    // check below.
    ConditionalFunctionEnumeration idEnum = ConditionalFunctionEnumeration.valueOf(id);
    
    // Reached only with a valid constant; it fails when that constant is declared but was never
    // registered in the static block.
    if (!functions.containsKey(idEnum)) {
      throw new FunctionNotFoundExceoption(id);
    }
    
    // Returns the shared registered instance, not a copy.
    return functions.get(idEnum);
  }


  /**
   * Same lookup without parsing text. With a null id, containsKey returns false because the map
   * holds no null key, so the error path's id.name() throws NullPointerException.
   */
  public static IConditionalFunction getConditionalFunction(ConditionalFunctionEnumeration id) {
    if (!functions.containsKey(id)) {
      throw new FunctionNotFoundExceoption(id.name());
    }
    
    return functions.get(id);
  }


  /**
   * Lists every registered function, one entry per id, in the map's unspecified order.
   */
  public static Collection<IConditionalFunction> getConditionalFunctions() {
    // Copying into a new ArrayList keeps callers from removing registry entries through the map's
    // live values view. The function objects inside are still the shared instances.
    Collection<IConditionalFunction> result = new ArrayList<IConditionalFunction>();
    
    result.addAll(functions.values());
    
    return result;
  }
  
  // a null group returns every function
  public static Collection<IConditionalFunction> getConditionalFunctions(FunctionGroup group) {
    
    // Built fresh on each call, so a group with no functions yields a new empty list rather than
    // null.
    Collection<IConditionalFunction> result = new ArrayList<IConditionalFunction>();
    
    // Visits every registered function on each call, so the cost grows with the registry size and
    // the result again follows map order.
    for (IConditionalFunction f : functions.values()) {
      // Groups are compared by reference with !=, so a function is kept only when its getGroupId
      // returns the very object passed in.
      if (group != null && group != f.getGroupId()) {
        continue;
      }
      
      result.add(f);
    }
    
    return result;
  }
}
