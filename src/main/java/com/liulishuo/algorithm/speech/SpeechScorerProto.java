package com.liulishuo.algorithm.speech;
import com.liulishuo.algorithm.AudioFormatProto;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;

public final class SpeechScorerProto {
  private static Descriptors.FileDescriptor descriptor =
      Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[] { "" },
          new Descriptors.FileDescriptor[] { AudioFormatProto.getFileDescriptor(),
                                             ReadaloudProto.getDescriptor7(),
                                             TelisProto.getDescriptor3(), });
  private static final Descriptors.Descriptor READALOUD_META_DESCRIPTOR =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable READALOUD_META_FIELD_ACCESSOR_TABLE =
        new GeneratedMessageV3.FieldAccessorTable(READALOUD_META_DESCRIPTOR,
                new String[] {"Kind", "RichText", "RemoveWordLevelPunctuation"});
  private static final Descriptors.Descriptor refIndexDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(1);
  private static final GeneratedMessageV3.FieldAccessorTable refIndexAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(refIndexDescriptor,
                new String[] {"RefIndex"});
  private static final Descriptors.Descriptor dictResourceDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(2);
  private static final GeneratedMessageV3.FieldAccessorTable dictTextAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(dictResourceDescriptor,
                new String[] {"DictText"});
  private static final Descriptors.Descriptor assessmentMetaDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(3);
  private static final GeneratedMessageV3.FieldAccessorTable scorerRequestAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(assessmentMetaDescriptor,
                new String[] {"ScorerType",
                              "RefText",
                              "",
                              "OpaqueSentenceModel",
                              "DictRes",
                              "EncryptedDictModel",
                              "ReadaloudMeta",
                              "ChooseAndReadMeta",
                              "ActivityId",
                              "ResourceMeta",
                              "ExtraMeta"});
  private static final Descriptors.Descriptor metadataEntryDescriptor =
        (Descriptors.Descriptor) assessmentMetaDescriptor.getNestedTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable metadataEntryAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(metadataEntryDescriptor,
                new String[] {"Key",
                              "Value"});
  private static final Descriptors.Descriptor assessmentMetricsDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(4);
  private static final GeneratedMessageV3.FieldAccessorTable assessmentMetricsAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(assessmentMetricsDescriptor,
                new String[] {"EngineVersion",
                              "ResVersion",
                              "Platform",
                              "AppName",
                              "Stats"});
  private static final Descriptors.Descriptor latencyStatsDescriptor =
        (Descriptors.Descriptor) assessmentMetricsDescriptor.getNestedTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable latencyStatsAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(latencyStatsDescriptor,
                new String[] {"LatencyMsec",
                              "",
                              "AudioLengthMsec"});
  private static final Descriptors.Descriptor tokenScoreDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(5);
  private static final GeneratedMessageV3.FieldAccessorTable tokenScoreAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(tokenScoreDescriptor,
                new String[] {"NodeId",
                              "NodeScore",
                              "ByteRange",
                              "Correctness",
                              "TokenRange"});
  private static final Descriptors.Descriptor rangeDescriptor =
        (Descriptors.Descriptor) tokenScoreDescriptor.getNestedTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable rangeAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(rangeDescriptor,
                new String[] {"Begin",
                              "End"});
  private static final Descriptors.Descriptor assessmentResultDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(6);
  private static final GeneratedMessageV3.FieldAccessorTable assessmentResultFieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(assessmentResultDescriptor,
                new String[] {"ScorerType", "ReadaloudScore", "TelisScore", "Metrics", "KpScore", "Score"});
  private static final Descriptors.Descriptor endpointOptionsDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(7);
  private static final GeneratedMessageV3.FieldAccessorTable endpointOptionsFieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(endpointOptionsDescriptor,
                new String[] {"BeginSilenceSec", "EndSilenceSec"});
  private static final Descriptors.Descriptor requestDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(8);
  private static final GeneratedMessageV3.FieldAccessorTable assessRequestAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(requestDescriptor,
                new String[] {"Meta", "AssessMeta", "Audio", "Payload"});
  private static final Descriptors.Descriptor requestDescriptor2 =
        (Descriptors.Descriptor) requestDescriptor.getNestedTypes().get(0);
  private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(requestDescriptor2,
                new String[] {"RequestId",
                              "ScorerType",
                              "AudioFormat"});
  private static final Descriptors.Descriptor assessResponseDescriptor =
        (Descriptors.Descriptor) getDescriptor8().getMessageTypes().get(9);
  private static final GeneratedMessageV3.FieldAccessorTable assessResponseAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(assessResponseDescriptor,
                new String[] {"AssessResult"});

  static {
    AudioFormatProto.getFileDescriptor();
    ReadaloudProto.getDescriptor7();
    TelisProto.getDescriptor3();
  }

  public interface AssessmentMetaOrBuilder extends
      MessageOrBuilder {}

  public interface DictResourceOrBuilder extends
      MessageOrBuilder {}

  public static com.liulishuo.relocate.protobuf.Descriptors.FileDescriptor
      getDescriptor8() {
    return descriptor;
  }
}
