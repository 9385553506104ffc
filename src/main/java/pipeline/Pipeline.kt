package pipeline

interface PipelineStage

interface PipelineItem
